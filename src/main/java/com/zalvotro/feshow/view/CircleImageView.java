/*
 * Draws the ImageView's usual content through a circular clip centred in the padded area, with a
 * radius of half the shorter padded side. It then strokes an optional ring that lies just inside
 * that circle. Border width and colour come from the CircleImageView styleable attributes, and the
 * default width of 0 draws no ring.
 */
package com.zalvotro.feshow.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zalvotro.feshow.R;

/**
 * An ImageView that draws its image clipped to the largest circle that fits inside the padding,
 * with a ring of border_width in border_color on top when border_width is set. Any drawable or
 * bitmap set on it is shown this way.
 */
public class CircleImageView extends ImageView {

	private static final int DEFAULT_BORDER_WIDTH = 0;
	private static final int DEFAULT_BORDER_COLOR = Color.BLACK;

	private int mBorderWidth;
	private int mBorderColor;
	private final Path mClipPath = new Path();
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
		mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, DEFAULT_BORDER_WIDTH);
		mBorderColor = a.getColor(R.styleable.CircleImageView_border_color, DEFAULT_BORDER_COLOR);
		a.recycle();
		mBorderPaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// With no drawable, nothing is drawn at all, not even the border.
		if (getDrawable() == null) {
			return;
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		float cx = getPaddingLeft() + width / 2f;
		float cy = getPaddingTop() + height / 2f;
		// Example: a view of 200 by 120 px with no padding gives a centre of (100, 60) and a
		// radius of 60.
		float radius = Math.min(width, height) / 2f;

		mClipPath.reset();
		mClipPath.addCircle(cx, cy, radius, Path.Direction.CW);
		// The save and restore limit the clip to the superclass's drawing; the border is drawn
		// after the clip is gone.
		canvas.save();
		canvas.clipPath(mClipPath);
		super.onDraw(canvas);
		canvas.restore();

		if (mBorderWidth > 0) {
			mBorderPaint.setColor(mBorderColor);
			mBorderPaint.setStrokeWidth(mBorderWidth);
			// A stroke is centred on its path, so shrinking the radius by half the width keeps the
			// ring's outer edge on the clip circle: a radius of 60 and a width of 4 draw at 58,
			// covering 56 to 60.
			canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mBorderPaint);
		}
	}
}
