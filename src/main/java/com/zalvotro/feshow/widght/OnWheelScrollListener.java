package com.zalvotro.feshow.widght;

/**
 * Hears when a touch scroll of a WheelView starts and when the wheel has settled on an item.
 */
public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);	//开始滚动
	void onScrollingFinished(WheelView wheel);	//滚动结束
}
