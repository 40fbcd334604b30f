/*
 * Stand-in for MPAndroidChart v2.1's PieChart: a plain view that draws the data set's values as
 * slices of a ring (hole radius in percent) and the centre text. The other setters only affect
 * looks and are ignored.
 */
package com.github.mikephil.charting.charts;

import java.util.List;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class PieChart extends Chart<PieData> {

	private String centerText;
	private boolean drawCenterText = true;
	private int centerTextColor = Color.BLACK;
	private float centerTextSize = 12f;
	private float holeRadius = 50f;

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCenterText(String text) {
		centerText = text;
	}

	public String getCenterText() {
		return centerText;
	}

	public void setDrawCenterText(boolean enabled) {
		drawCenterText = enabled;
	}

	public void setCenterTextColor(int color) {
		centerTextColor = color;
	}

	public void setCenterTextSize(float sizeDp) {
		centerTextSize = sizeDp;
	}

	public void setHoleRadius(float percent) {
		holeRadius = percent;
	}

	public void setHoleColorTransparent(boolean enabled) {
	}

	public void setTransparentCircleRadius(float percent) {
	}

	/**
	 * Ignored: the ring with its hole is always drawn here, while MPAndroidChart draws a full pie
	 * when this is false.
	 */
	public void setDrawHoleEnabled(boolean enabled) {
	}

	public void setRotationEnabled(boolean enabled) {
	}

	/**
	 * Ignored: no slice values are drawn here; MPAndroidChart draws them on the slices, as
	 * percentages when this is true.
	 */
	public void setUsePercentValues(boolean enabled) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = Math.min(cx, cy);
		if (getData() != null) {
			PieDataSet set = getData().getDataSet();
			List<Entry> entries = set.getYVals();
			float total = 0;
			for (Entry e : entries) {
				total += e.getVal();
			}
			float ring = radius * (1 - holeRadius / 100f);
			RectF box = new RectF(cx - radius + ring / 2, cy - radius + ring / 2,
					cx + radius - ring / 2, cy + radius - ring / 2);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(ring);
			float angle = 270;
			for (int i = 0; total > 0 && i < entries.size(); i++) {
				float sweep = 360f * entries.get(i).getVal() / total;
				paint.setColor(set.getColor(i));
				canvas.drawArc(box, angle, sweep, false, paint);
				angle += sweep;
			}
		}
		if (drawCenterText && centerText != null) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(centerTextColor);
			paint.setTextSize(dp(centerTextSize));
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(centerText, cx, cy + paint.getTextSize() / 3, paint);
		}
	}
}
