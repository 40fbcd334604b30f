/*
 * Stand-in for MPAndroidChart v2.1's BarData: x labels and the bar data sets; the spacing and
 * text size setters only affect looks and are ignored.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class BarData extends ChartData<BarDataSet> {

	public BarData(List<String> xVals, List<BarDataSet> dataSets) {
		super(xVals, dataSets);
	}

	public void setGroupSpace(float percent) {
	}

	public void setValueTextSize(float size) {
	}
}
