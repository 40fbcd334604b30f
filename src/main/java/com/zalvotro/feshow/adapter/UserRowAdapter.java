package com.zalvotro.feshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvotro.feshow.R;
import com.zalvotro.feshow.utils.Constants;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * One row per user: head image, name, sex icon and signature. AttentionAdapter, FriendAdapter and
 * BlacklistAdapter give the row layout and read the four fields from their bean.
 */
public abstract class UserRowAdapter<T> extends BaseAdapter{
	private List<T> listItems;
	private LayoutInflater inflater;				//视图容器
	private BitmapUtils bitmapUtils;
	private int layout;
	public final class ListItemView{
		public ImageView headimg;		//头像
		public TextView name;			//昵称
		public ImageView seximg;		//性别
		public TextView commend;		//个性签名
	}

	UserRowAdapter(Context context,List<T> listItems,int layout){
		inflater = LayoutInflater.from(context);
		this.listItems = listItems;
		bitmapUtils = new BitmapUtils(context);
		this.layout = layout;
	}

	/** The item's head image path, name, sex and signature, in that order. */
	abstract String[] fields(T item);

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
			convertView = inflater.inflate(layout, null);
			listItemView.headimg = (ImageView)convertView.findViewById(R.id.headimg);
			listItemView.name = (TextView)convertView.findViewById(R.id.name);
			listItemView.seximg = (ImageView)convertView.findViewById(R.id.seximg);
			listItemView.commend = (TextView)convertView.findViewById(R.id.commend);
			convertView.setTag(listItemView);
		}else {
			listItemView = (ListItemView)convertView.getTag();
		}

		String[] item = fields(listItems.get(position));
		bitmapUtils.display(listItemView.headimg, Constants.ip+item[0]);
		listItemView.name.setText(item[1]);
		// Only "男" selects the boy icon; anything else shows the girl icon.
		if ("男".equals(item[2])) {
			listItemView.seximg.setImageResource(R.drawable.boy_icon);
		} else {
			listItemView.seximg.setImageResource(R.drawable.girl_icon);
		}
		listItemView.commend.setText(item[3]);

		return convertView;
	}
}
