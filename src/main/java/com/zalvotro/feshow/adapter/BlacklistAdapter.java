package com.zalvotro.feshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvotro.feshow.R;
import com.zalvotro.feshow.bean.BlackListBean;
import com.zalvotro.feshow.utils.Constants;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per BlackListBean (blocked users, and FindActivity's search results): head image, name, sex icon and signature.
 */
public class BlacklistAdapter extends BaseAdapter{
	private List<BlackListBean> listItems;
	private LayoutInflater listContainer;				//视图容器
	private BitmapUtils bitmapUtils;
	public final class ListItemView{
		public ImageView headimg;		//头像
		public TextView name;			//昵称
		public ImageView seximg;		//性别
		public TextView commend;		//个性签名
	}

	public BlacklistAdapter(Context context,ArrayList<BlackListBean> listItems){
		listContainer = LayoutInflater.from(context);
		this.listItems = listItems;
		bitmapUtils = new BitmapUtils(context);
	}

	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView  listItemView = null;
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = listContainer.inflate(R.layout.blacklist_item_layout, null);
			listItemView.headimg = (ImageView)convertView.findViewById(R.id.headimg);
			listItemView.name = (TextView)convertView.findViewById(R.id.name);
			listItemView.seximg = (ImageView)convertView.findViewById(R.id.seximg);
			listItemView.commend = (TextView)convertView.findViewById(R.id.commend);
			convertView.setTag(listItemView);
		}else {
			listItemView = (ListItemView)convertView.getTag();
		}

		BlackListBean item = listItems.get(position);
		bitmapUtils.display(listItemView.headimg, Constants.ip+item.getHeadimg());
		listItemView.name.setText(item.getName());
		// Only "男" selects the boy icon; anything else shows the girl icon.
		if ("男".equals(item.getSex())) {
			listItemView.seximg.setImageResource(R.drawable.boy_icon);
		} else {
			listItemView.seximg.setImageResource(R.drawable.girl_icon);
		}
		listItemView.commend.setText(item.getCommend());

		return convertView;
	}
}
