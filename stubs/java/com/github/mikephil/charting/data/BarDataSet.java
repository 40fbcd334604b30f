/*
 * Stand-in for MPAndroidChart v2.1's BarDataSet: bars of one series, with the colour and
 * formatter of the value drawn on each bar; the bar spacing setter only affects looks.
 */
package com.github.mikephil.charting.data;

import java.util.List;

import com.github.mikephil.charting.formatter.ValueFormatter;

import android.graphics.Color;

public class BarDataSet extends DataSet<BarEntry> {

	private int valueTextColor = Color.BLACK;
	private ValueFormatter valueFormatter;

	public BarDataSet(List<BarEntry> yVals, String label) {
		super(yVals, label);
	}

	public void setValueTextColor(int color) {
		valueTextColor = color;
	}

	public int getValueTextColor() {
		return valueTextColor;
	}

	public void setValueFormatter(ValueFormatter formatter) {
		valueFormatter = formatter;
	}

	public ValueFormatter getValueFormatter() {
		return valueFormatter;
	}

	public void setBarSpacePercent(float percent) {
	}
}
