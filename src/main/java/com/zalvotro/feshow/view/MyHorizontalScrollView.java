package com.zalvotro.feshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The photo strip of the personal page: MyHorizontalScrollView1 under the names without the 1.
 * initDatas takes the HorizontalScrollViewAdapter like any BaseAdapter.
 */
public class MyHorizontalScrollView extends MyHorizontalScrollView1 {

	public interface CurrentImageChangeListener {
		void onCurrentImgChanged(int position, View viewIndicator);
	}

	public interface OnItemClickListener {
		void onClick(View view, int position);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCurrentImageChangeListener(final CurrentImageChangeListener listener) {
		setCurrentImageChangeListener1(new CurrentImageChangeListener1() {

			@Override
			public void onCurrentImgChanged(int position, View viewIndicator) {
				listener.onCurrentImgChanged(position, viewIndicator);
			}
		});
	}

	public void setOnItemClickListener(final OnItemClickListener listener) {
		setOnItemClickListener1(new OnItemClickListener1() {

			@Override
			public void onClick(View view, int position) {
				listener.onClick(view, position);
			}
		});
	}
}
