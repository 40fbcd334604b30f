package com.zalvotro.feshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;

/**
 * A horizontal strip filled from an adapter. initDatas puts one view per adapter item into the
 * scroll view's only child (a LinearLayout in the layout), replacing what was there. A tap on item
 * i calls the item click listener with i; the change listener hears which item is first in view,
 * at the start and whenever scrolling changes it. The personal page has two: the photo strip and
 * the tangle strip.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

	public interface CurrentImageChangeListener {
		void onCurrentImgChanged(int position, View viewIndicator);
	}

	public interface OnItemClickListener {
		void onClick(View view, int position);
	}

	private CurrentImageChangeListener mListener;
	private OnItemClickListener mOnClickListener;
	private int mCurrentIndex = -1;				//当前第一张可见的位置

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCurrentImageChangeListener(CurrentImageChangeListener listener) {
		mListener = listener;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnClickListener = listener;
	}

	public void initDatas(BaseAdapter adapter) {
		ViewGroup container = (ViewGroup) getChildAt(0);
		container.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			View view = adapter.getView(i, null, container);
			view.setOnClickListener(itemClick);
			container.addView(view);
		}
		scrollTo(0, 0);
		mCurrentIndex = -1;
		notifyCurrentImage();
	}

	private View.OnClickListener itemClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mOnClickListener != null) {
				mOnClickListener.onClick(v, ((ViewGroup) getChildAt(0)).indexOfChild(v));
			}
		}
	};

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		notifyCurrentImage();
	}

	private void notifyCurrentImage() {
		ViewGroup container = (ViewGroup) getChildAt(0);
		if (mListener == null || container == null || container.getChildCount() == 0) {
			return;
		}
		// Before the first layout every right edge is 0, so item 0 counts as the first in view.
		int index = 0;
		for (int i = 0; i < container.getChildCount(); i++) {
			if (container.getChildAt(i).getRight() > getScrollX()) {
				index = i;
				break;
			}
		}
		if (index != mCurrentIndex) {
			mCurrentIndex = index;
			mListener.onCurrentImgChanged(index, container.getChildAt(index));
		}
	}
}
