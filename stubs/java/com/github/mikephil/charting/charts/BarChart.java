/*
 * Stand-in for MPAndroidChart v2.1's BarChart: a plain view that draws every entry of every
 * data set as a bar (height relative to the largest value, the formatted value above it), the
 * x labels below and the data set labels (the legend) at the bottom. The other setters only
 * affect looks and are ignored; nothing is selectable, so the listener is only kept.
 */
package com.github.mikephil.charting.charts;

import java.util.List;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

public class BarChart extends Chart<BarData> {

	private final XAxis xAxis = new XAxis();
	private final YAxis axisLeft = new YAxis();
	private final YAxis axisRight = new YAxis();
	private OnChartValueSelectedListener listener;

	public BarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XAxis getXAxis() {
		return xAxis;
	}

	public YAxis getAxisLeft() {
		return axisLeft;
	}

	public YAxis getAxisRight() {
		return axisRight;
	}

	/**
	 * Only kept: nothing here calls it, whereas MPAndroidChart calls onValueSelected when a bar is
	 * tapped.
	 */
	public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
		listener = l;
	}

	public void setDrawBarShadow(boolean enabled) {
	}

	/**
	 * Ignored: values always go above the bars here, unlike MPAndroidChart, which puts them inside
	 * the bars when this is false.
	 */
	public void setDrawValueAboveBar(boolean enabled) {
	}

	public void setDescription(String desc) {
	}

	/**
	 * Ignored: every value is always labelled here, while MPAndroidChart drops the labels once
	 * more entries than this are visible.
	 */
	public void setMaxVisibleValueCount(int count) {
	}

	public void setPinchZoom(boolean enabled) {
	}

	public void setDrawGridBackground(boolean enabled) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		BarData data = getData();
		if (data == null) {
			return;
		}
		List<BarDataSet> sets = data.getDataSets();
		int count = 0;
		float max = 0;
		for (BarDataSet set : sets) {
			for (BarEntry e : set.getYVals()) {
				count++;
				max = Math.max(max, e.getVal());
			}
		}
		float text = dp(12);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(text);
		paint.setTextAlign(Paint.Align.CENTER);
		float bottom = getHeight() - text * (sets.size() + 2);
		float top = text * 2;
		float slot = count == 0 ? 0 : getWidth() / (float) count;
		int i = 0;
		for (BarDataSet set : sets) {
			for (BarEntry e : set.getYVals()) {
				float left = slot * i + slot / 4;
				float barTop = max > 0 ? bottom - (bottom - top) * e.getVal() / max : bottom;
				paint.setColor(set.getColor(0));
				canvas.drawRect(left, barTop, left + slot / 2, bottom, paint);
				paint.setColor(set.getValueTextColor());
				String value = set.getValueFormatter() != null
						? set.getValueFormatter().getFormattedValue(e.getVal()) : String.valueOf(e.getVal());
				canvas.drawText(value, left + slot / 4, barTop - text / 2, paint);
				i++;
			}
		}
		paint.setColor(xAxis.getTextColor());
		List<String> xVals = data.getXVals();
		for (int x = 0; x < xVals.size(); x++) {
			canvas.drawText(xVals.get(x), getWidth() * (x + 0.5f) / xVals.size(), bottom + text, paint);
		}
		paint.setTextAlign(Paint.Align.LEFT);
		for (int s = 0; s < sets.size(); s++) {
			paint.setColor(sets.get(s).getColor(0));
			canvas.drawRect(0, bottom + text * (s + 1.5f), text * 0.8f, bottom + text * (s + 2.3f), paint);
			paint.setColor(getLegend().getTextColor());
			canvas.drawText(sets.get(s).getLabel(), text, bottom + text * (s + 2.3f), paint);
		}
	}
}
