/*
 * Supplies a wheel widget with a range of numbers as text rows, computing each row's text from its
 * index instead of storing a list. The range is fixed at construction; the label can be set later,
 * and since getItem reads it on each call, rows built afterwards show it.
 */
package com.zalvotro.feshow.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvotro.feshow.R;
import com.zalvotro.feshow.widght.WheelViewAdapter;

/**
 * Wheel items for the numbers min..max: item i shows min + i, formatted with format when one is
 * given, followed by the label (e.g. 年, 月, 日).
 */
public class NumericWheelAdapter implements WheelViewAdapter {

	private Context context;
	private int minValue;				//最小值
	private int maxValue;				//最大值
	private String format;				//格式,如 "%02d"
	private String label;				//单位

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		this(context, minValue, maxValue, null);
	}

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		this.context = context;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	@Override
	public int getItemsCount() {
		// Both ends count: min 1 and max 12 give 12 items. A max below min gives zero or a
		// negative count.
		return maxValue - minValue + 1;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.wheelview_item_layout, null);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.textView);
		int value = minValue + index;
		// For example format "%02d" and value 5 give "05"; with no format the text is "5".
		String text = format != null ? String.format(format, value) : Integer.toString(value);
		textView.setText(label != null ? text + label : text);
		return convertView;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		return null;
	}

	/**
	 * Observers are not kept, because the range has no setters and cannot change after
	 * construction.
	 */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}
}
