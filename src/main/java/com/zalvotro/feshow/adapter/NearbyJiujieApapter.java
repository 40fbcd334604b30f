/*
 * Fills a list view with rows that pair two photo thumbnails from a JiujieBean, the left and right
 * photos, with a vs image between them. Rows are inflated once and then reused through a
 * ListItemView holder kept as the view's tag. Each thumbnail URL is built from Constants.ip, the
 * photo's FSSrc path, a "small_" prefix and the image name.
 */
package com.zalvotro.feshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalvotro.feshow.R;
import com.zalvotro.feshow.bean.JiujieBean;
import com.zalvotro.feshow.utils.Constants;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class NearbyJiujieApapter extends BaseAdapter{

	private Context context;
	private List<JiujieBean> listItems;							
	private LayoutInflater inflater;				//视图容器 			
	/**
	 * Holds the two photo views and the vs view of one row, so a reused row skips the id lookups.
	 */
	public final class ListItemView{				
        public ImageView img1;	
        public ImageView img2;	
        public ImageView vs;	
    }
	
	public NearbyJiujieApapter(Context context,ArrayList<JiujieBean> listItems){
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
		if (convertView == null) {
			listItemView = new ListItemView();
			convertView = inflater.inflate(R.layout.nearby_jiujie_item_img_layout, null);
			listItemView.img1 = (ImageView)convertView.findViewById(R.id.img1);
			listItemView.img2 = (ImageView)convertView.findViewById(R.id.img2);
			listItemView.vs = (ImageView)convertView.findViewById(R.id.vs);
			convertView.setTag(listItemView);
		}else {
			listItemView = (ListItemView)convertView.getTag();

		}
		// getView is only called for positions below getCount, so the list is not empty when this
		// check runs.
		if(listItems.size()<1){
			listItemView.vs.setVisibility(View.GONE);
			listItemView.img1.setBackgroundResource(R.color.tran);
			listItemView.img2.setBackgroundResource(R.color.tran);
			
		}
		
		// Any exception while building a URL, such as a null left or right photo, is caught and
		// discarded, so the row is returned even if its images are not set.
		try {
			BitmapUtils bitmapUtils = new BitmapUtils(context);
			bitmapUtils.display(listItemView.img1, Constants.ip+listItems.get(position).getPhotoLeft().getFSSrc()+"small_"+listItems.get(position).getPhotoLeft().getImgName());
			bitmapUtils.display(listItemView.img2, Constants.ip+listItems.get(position).getPhotoRight().getFSSrc()+"small_"+listItems.get(position).getPhotoRight().getImgName());


		} catch (Exception e) {
		}

		return convertView;
	}
	

	

}
