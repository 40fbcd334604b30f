/*
 * Feeds a list view with notification rows, each showing the sender's head image, a sentence
 * chosen by message type and the day the message was added. A row is inflated once and then reused
 * through a ListItemView holder stored as its tag. The sdf, date, addTime and MsgType fields are
 * scratch values that each getView call overwrites.
 */
package com.zalvotro.feshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvotro.feshow.R;
import com.zalvotro.feshow.bean.MessageBean;
import com.zalvotro.feshow.utils.Constants;
import com.lidroid.xutils.BitmapUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageAdapter extends BaseAdapter{
	private Context context;
	private List<MessageBean> listItems;						
	private LayoutInflater inflater;				//视图容器 			
	SimpleDateFormat sdf;
	String date;
	Long addTime;
	int MsgType;
	/**
	 * Caches the three child views of one inflated row, so a reused row needs no findViewById
	 * lookups.
	 */
	public final class ListItemView{				
        public ImageView message_headimg;	
        public TextView message_time;	
        public TextView message_text;	
    }
	
	public MessageAdapter(Context context,ArrayList<MessageBean> listItems){
		this.context = context;			
		inflater = LayoutInflater.from(context);
		this.listItems = listItems;
	}
	
	@Override
	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override

	public View getView(int position, View convertView, ViewGroup parent) {

		ListItemView  listItemView = null;
		// A null convertView means no row is free for reuse, so one is inflated and its holder is
		// stored as the tag; otherwise that stored holder is read back.
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = inflater.inflate(R.layout.message_item_layout, null);
            listItemView.message_headimg = (ImageView)convertView.findViewById(R.id.message_headimg);
            listItemView.message_time = (TextView)convertView.findViewById(R.id.message_time);
            listItemView.message_text = (TextView)convertView.findViewById(R.id.message_text);

			convertView.setTag(listItemView);
		}else {
			listItemView = (ListItemView)convertView.getTag();

		}

		BitmapUtils bitmapUtils = new BitmapUtils(context);
		// The URL is Constants.ip followed by the bean's head image path, and BitmapUtils loads it
		// into the view.
		bitmapUtils.display(listItemView.message_headimg, Constants.ip+listItems.get(position).getUHeadImg());
		MsgType = listItems.get(position).getMsgType();

		// Types 1 to 8 show the sender's name, a tab and an event phrase, and type 9 shows only a
		// system-message label; any other type leaves the text the reused row already holds.
		if(MsgType==1){
			listItemView.message_text.setText(listItems.get(position).getUName()+"	给你发来了私信");
		}else if(MsgType==2){
			listItemView.message_text.setText(listItems.get(position).getUName()+"	关注了你");
		}else if(MsgType==3){
			listItemView.message_text.setText(listItems.get(position).getUName()+"	刚刚给你的照片打分");
		}else if(MsgType==4){
			listItemView.message_text.setText(listItems.get(position).getUName()+"	刚刚评论了你的照片");
		}else if(MsgType==5){
			listItemView.message_text.setText(listItems.get(position).getUName()+"	刚刚回复了你的评论");
		}else if(MsgType==6){
			listItemView.message_text.setText(listItems.get(position).getUName()+"	刚刚给你的纠结扣点了支持");
		}else if(MsgType==7){
			listItemView.message_text.setText(listItems.get(position).getUName()+"	刚刚评论了你的纠结扣");
		}else if(MsgType==8){
			listItemView.message_text.setText(listItems.get(position).getUName()+"	刚刚回复了你的纠结扣评论");
		}else if(MsgType==9){
			listItemView.message_text.setText("	系统消息");
		}

		sdf = new SimpleDateFormat("yyyy-MM-dd ");
		addTime = listItems.get(position).getAddTime();
		// addTime is in seconds, and multiplying by 1000 gives the milliseconds Date expects, so
		// 60 becomes 60000; it must not be null, because the multiplication unboxes it.
		date = sdf.format(new Date(addTime*1000));
		listItemView.message_time.setText(date);


		return convertView;
	}
	



}
