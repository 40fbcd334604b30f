/*
 * Stand-in for MPAndroidChart's ValueFormatter: turns a value into the text drawn on the chart.
 */
package com.github.mikephil.charting.formatter;

public interface ValueFormatter {

	String getFormattedValue(float value);
}
