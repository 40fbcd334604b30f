/*
 * Stand-in for MPAndroidChart v2.1's XAxis: the text colour is used for the x labels the
 * BarChart stand-in draws under the bars; the position only affects looks.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class XAxis {

	public enum XAxisPosition {
		BOTTOM
	}

	private int textColor = Color.BLACK;

	public void setPosition(XAxisPosition position) {
	}

	public void setTextColor(int color) {
		textColor = color;
	}

	public int getTextColor() {
		return textColor;
	}
}
