/*
 * Stand-in for MPAndroidChart v2.1's PieDataSet: the slices of a pie; the spacing and
 * selection setters only affect looks and are ignored.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<Entry> {

	public PieDataSet(List<Entry> yVals, String label) {
		super(yVals, label);
	}

	public void setSliceSpace(float degrees) {
	}

	public void setSelectionShift(float shift) {
	}
}
