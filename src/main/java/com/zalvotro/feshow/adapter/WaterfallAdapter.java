/*
 * Supplies the cells of a photo grid from a list of FeiXiuBean items. A type of "2" gives an
 * image-only cell showing the full-size picture. Any other type gives a cell with a "small_"
 * thumbnail, description, comment count and score, and a click on it opens FeiXiuDetailActivity.
 * update swaps in a new list and refreshes the view.
 */
package com.zalvotro.feshow.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvotro.feshow.App;
import com.zalvotro.feshow.R;
import com.zalvotro.feshow.activity.FeiXiuDetailActivity;
import com.zalvotro.feshow.bean.FeiXiuBean;
import com.zalvotro.feshow.utils.Constants;

import java.math.BigDecimal;
import java.util.List;

public class WaterfallAdapter extends BaseAdapter {

    LayoutInflater inflater;
    Context context;
    BigDecimal bigDecimal;
    String type;
    List<FeiXiuBean> listItems;

    public WaterfallAdapter(List<FeiXiuBean> mDatas, Context context) {
        this.listItems = mDatas;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }
  /**
   * Replaces the list reference rather than copying items, then notifies observers so the grid
   * asks for its rows again.
   */
  public void update(List<FeiXiuBean> mDatas){
    	listItems = mDatas;
		notifyDataSetChanged();

	}

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells.
        return listItems != null ? listItems.size() : 0;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;

        final FeiXiuBean feiXiuBean = listItems.get(position);
      type = feiXiuBean.getType();
     // getType must not return null, because equals is called on the value it returns.
     if(type.equals("2")){
    	 holder = new Holder();
    	 if (convertView == null||holder.feixiu_img == null) {
    		 // The image-only layout binds just feixiu_img, so the ImgDes, scoreText and tv_num
    		 // fields stay null for this branch.
    		 convertView = inflater.inflate(R.layout.feixiu_item_layout1, null);
    		 holder.feixiu_img = (ImageView) convertView.findViewById(R.id.feixiu_img);
    		 convertView.setTag(holder);

    	 } else {
    		 holder = (Holder) convertView.getTag();
    	 }
    	 
    	
      }else{
		  holder = new Holder();
		  if (convertView == null||holder.img_item == null) {
			  convertView = inflater.inflate(R.layout.feixiu_item_layout, null);
			  holder.img_item = (ImageView) convertView.findViewById(R.id.img_item);
			  holder.ImgDes = (TextView) convertView.findViewById(R.id.ImgDes);
			  holder.scoreText = (TextView) convertView.findViewById(R.id.scoreText);
			  holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			  convertView.setTag(holder);

		  } else {
			  holder = (Holder) convertView.getTag();
		  }
    	 }
     
   if(type.equals("2")){
	   App.finalBitmap.display(holder.feixiu_img,Constants.ip+feiXiuBean.getImgUrl()+feiXiuBean.getImgName());//第一个参数为iamgeview 第二个为图片地址
     }else{
    	 holder.ImgDes.setText(feiXiuBean.getImgDes());
      // The comment count is the size of the bean's comment list, so that list must not be null.
      holder.tv_num.setText(feiXiuBean.getCommentList().size()+"");
      // An empty or null score leaves the label blank; otherwise the formatted string from
      // getImgScoreStr is shown.
      if(TextUtils.isEmpty(feiXiuBean.getImgScore())){
    	  holder.scoreText.setText("");
      }else{
    	  holder.scoreText.setText(feiXiuBean.getImgScoreStr()+"");
      }
      // For an image URL "a/" and a name "b.jpg", the thumbnail URL is Constants.ip +
      // "a/small_b.jpg".
      App.finalBitmap.display(holder.img_item, Constants.ip+feiXiuBean.getImgUrl()+"small_"+feiXiuBean.getImgName());//第一个参数为iamgeview 第二个为图片地址
    	 convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			   Intent  intent= new Intent(context,FeiXiuDetailActivity.class);
			   // The bean is fetched from listItems again at click time, so after update the click
			   // reads the new list at this position.
			   intent.putExtra("CustomerID_user", listItems.get(position).getCustomerID());
			   intent.putExtra("ImgId", listItems.get(position).getFPId());
			   intent.putExtra("imgurl",Constants.ip+listItems.get(position).getImgUrl()+"small_"+listItems.get(position).getImgName());
			   intent.putExtra("des",listItems.get(position).getImgDes());
			   intent.putExtra("ImgScore",listItems.get(position).getImgScore());
			   intent.putExtra("Wh",listItems.get(position).getWH());

			   context.startActivity(intent);
			}
		});
      }
      return convertView;
    }
}
