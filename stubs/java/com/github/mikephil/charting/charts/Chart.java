/*
 * Stand-in for MPAndroidChart v2.1's Chart base view: keeps the chart data and the legend.
 */
package com.github.mikephil.charting.charts;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public abstract class Chart<T extends ChartData<?>> extends View {

	protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Legend legend = new Legend();
	private T data;

	public Chart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(T data) {
		this.data = data;
		invalidate();
	}

	public T getData() {
		return data;
	}

	public Legend getLegend() {
		return legend;
	}

	protected float dp(float value) {
		return value * getResources().getDisplayMetrics().density;
	}
}
