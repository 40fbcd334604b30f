/*
 * Turns a user's photo list into thumbnails for an AdapterView, one ImageView per item, loaded by
 * xUtils BitmapUtils. Rows are recycled through a ViewHolder kept in the view's tag, so each call
 * only sets a new image URL.
 */
package com.zalvotro.feshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalvotro.feshow.R;
import com.zalvotro.feshow.bean.PersonalImgBean;
import com.zalvotro.feshow.utils.Constants;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * One thumbnail per PersonalImgBean for the photo strip of the personal page. The URL is
 * ip + ImgUrl + "small_" + ImgName.
 */
public class HorizontalScrollViewAdapter extends BaseAdapter{
	/**
	 * Held by reference; changes the caller makes to this list appear after notifyDataSetChanged.
	 */
	private List<PersonalImgBean> mDatas;
	private LayoutInflater mInflater;
	private BitmapUtils bitmapUtils;
	public final class ViewHolder{
		public ImageView mImg;
	}

	public HorizontalScrollViewAdapter(Context context, List<PersonalImgBean> mDatas){
		mInflater = LayoutInflater.from(context);
		this.mDatas = mDatas;
		bitmapUtils = new BitmapUtils(context);
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflated against parent with attach=false, so the layout's parameters apply but the
			// view is not added to the parent twice.
			convertView = mInflater.inflate(R.layout.personal_page_item_img_layout, parent, false);
			viewHolder.mImg = (ImageView)convertView.findViewById(R.id.ItemImage);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		// For example ImgUrl "/upload/" and ImgName "a.jpg" give ip + "/upload/small_a.jpg".
		bitmapUtils.display(viewHolder.mImg, Constants.ip+mDatas.get(position).getImgUrl()+"small_"+mDatas.get(position).getImgName());
		return convertView;
	}
}
