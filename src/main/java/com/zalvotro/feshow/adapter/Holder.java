/*
 * Groups the child views of one grid item so an adapter can reuse them.
 */
package com.zalvotro.feshow.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class Holder {
	public ImageView feixiu_img;
	public TextView tv_num;
	public ImageView img_item;
	public TextView scoreText;
	public TextView ImgDes;
}
