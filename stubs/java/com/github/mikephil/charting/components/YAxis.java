/*
 * Stand-in for MPAndroidChart v2.1's YAxis. The BarChart stand-in draws no axis, so these
 * setters only affect looks and are ignored.
 */
package com.github.mikephil.charting.components;

public class YAxis {

	public void setDrawGridLines(boolean enabled) {
	}

	public void setTextColor(int color) {
	}

	public void setEnabled(boolean enabled) {
	}
}
