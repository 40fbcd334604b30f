/*
 * Stand-in for MPAndroidChart v2.1's Legend: only the text colour is used (for the data set
 * labels the BarChart stand-in draws); position and form only affect looks.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class Legend {

	public enum LegendPosition {
		BELOW_CHART_LEFT, BELOW_CHART_CENTER
	}

	public enum LegendForm {
		LINE
	}

	private int textColor = Color.BLACK;

	public void setPosition(LegendPosition position) {
	}

	public void setForm(LegendForm form) {
	}

	public void setTextColor(int color) {
		textColor = color;
	}

	public int getTextColor() {
		return textColor;
	}
}
