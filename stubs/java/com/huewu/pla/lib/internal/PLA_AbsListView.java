/*
 * Stand-in for the PLA (pinterest-like adapter view) library's PLA_AbsListView: here a plain
 * vertical android.widget.ListView whose scroll callbacks are passed on to PLA's own
 * OnScrollListener (the ListView calls them on scroll and after each layout, with its counts).
 */
package com.huewu.pla.lib.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class PLA_AbsListView extends ListView {

	public interface OnScrollListener {
		void onScrollStateChanged(PLA_AbsListView view, int scrollState);

		void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
	}

	private OnScrollListener onScrollListener;

	private final AbsListView.OnScrollListener forwarder = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			onScrollListener.onScrollStateChanged(PLA_AbsListView.this, scrollState);
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			onScrollListener.onScroll(PLA_AbsListView.this, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	};

	public PLA_AbsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(OnScrollListener l) {
		onScrollListener = l;
		super.setOnScrollListener(forwarder);
	}
}
