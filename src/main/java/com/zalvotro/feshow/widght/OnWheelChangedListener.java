package com.zalvotro.feshow.widght;

/**
 * Hears when the current item of a WheelView changes.
 */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);	//当前项改变
}
