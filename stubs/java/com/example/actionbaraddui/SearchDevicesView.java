/*
 * Stand-in for the SearchDevicesView sample view (a radar sweep shown while searching): draws
 * rings and, while searching, a turning sweep line.
 */
package com.example.actionbaraddui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class SearchDevicesView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean searching;

	public SearchDevicesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
	}

	public void setSearching(boolean searching) {
		this.searching = searching;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = Math.min(cx, cy) - 3;
		canvas.drawCircle(cx, cy, radius, paint);
		canvas.drawCircle(cx, cy, radius / 2, paint);
		if (searching) {
			double angle = (SystemClock.uptimeMillis() % 3000) / 3000.0 * 2 * Math.PI;
			canvas.drawLine(cx, cy, cx + (float) (radius * Math.cos(angle)),
					cy + (float) (radius * Math.sin(angle)), paint);
			postInvalidateDelayed(50);
		}
	}
}
