/*
 * Stand-in for the PLA library's MultiColumnPullToRefreshListView (a pull-to-refresh waterfall
 * list): a single-column list (see PLA_AbsListView). Dragging down by 60dp or more from the top
 * of the list calls the OnRefreshListener; onRefreshComplete() ends the refresh.
 */
package com.huewu.pla.lib;

import com.huewu.pla.lib.internal.PLA_AbsListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MultiColumnPullToRefreshListView extends PLA_AbsListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private OnRefreshListener onRefreshListener;
	private boolean refreshing;
	private boolean downAtTop;
	private float downY;

	public MultiColumnPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(OnRefreshListener l) {
		onRefreshListener = l;
	}

	public void onRefreshComplete() {
		refreshing = false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			downAtTop = isAtTop();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			float pulled = ev.getY() - downY;
			if (downAtTop && isAtTop() && !refreshing && onRefreshListener != null
					&& pulled >= 60 * getResources().getDisplayMetrics().density) {
				refreshing = true;
				onRefreshListener.onRefresh();
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	private boolean isAtTop() {
		return getChildCount() == 0
				|| (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop());
	}
}
