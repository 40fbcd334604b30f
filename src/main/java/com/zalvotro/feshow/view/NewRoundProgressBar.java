/*
 * Draws a circular rating gauge: a full ring in roundColor, a progress arc that starts at twelve
 * o'clock and sweeps clockwise by progress/max, and an optional dot at the end of the arc that
 * shows the score text. Colours, widths and max come from styled XML attributes read once in the
 * constructor. setProgress and setBeautyHour schedule a redraw. setDataExits and the colour and
 * width setters take effect only at the next draw.
 */
package com.zalvotro.feshow.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.example.circlepregress.R;

@SuppressLint("DrawAllocation")
public class NewRoundProgressBar extends View {
	/**
	 * 画笔对象
	 */
	private Paint paint,paint16;

	/**
	 * 圆环的颜色
	 */
	private int roundColor;

	/**
	 * 圆环进度的颜色
	 */
	private int roundProgressColor;

	/**
	 * 中间进度百分比的字符串的颜色
	 */
	private int textColor;

	/**
	 * 中间进度百分比的字符串的字体
	 */
	private float textSize;

	/**
	 * 圆环的宽度
	 */
	private float roundWidth;

	/**
	 * 最大进度
	 */
	private int max;

	
	/**
	 * 进度的风格，实心或者空心
	 */
	private int style;

	public static final int STROKE = 0;
	public static final int FILL = 1;
	Context context;
	private float mDensity;
	private String score = "0.0";// 评分
	/**
	 * The flag starts false, so no dot or score is drawn until setDataExits(true) is called.
	 */
	private boolean isDataExits = false;;

	/**
	 * Each shorter constructor delegates down to the three-argument one, which already sets the
	 * context and the density.
	 */
	public NewRoundProgressBar(Context context) {
		this(context, null);
		this.context = context;
		getDensity();
	}

	public NewRoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
		getDensity();
	}

	public NewRoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		getDensity();
		paint = new Paint();
		paint16 = new Paint();

		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
				R.styleable.RoundProgressBar);

		// 获取自定义属性和默认值
		roundColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundColor, Color.parseColor("#DDDDDD"));
		roundProgressColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.parseColor("#F3334B"));
		textColor = mTypedArray.getColor(R.styleable.RoundProgressBar_textColor, Color.parseColor("#3b3b3b"));
		textSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_textSize, 15);
		roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundWidth, 7*mDensity);
		max = mTypedArray.getInteger(R.styleable.RoundProgressBar_max, 100);
		textIsDisplayable = mTypedArray.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
		style = mTypedArray.getInt(R.styleable.RoundProgressBar_style, STROKE);

		// The TypedArray is recycled as soon as every attribute has been copied into a field.
		mTypedArray.recycle();
	}

	private void getDensity() {
		/* 获取屏幕的密度 * */
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		mDensity = dm.density;
	}

	@Override
	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
	
		/**
		 * 画平齐背景的大圆，小圆
		 */
		int centre = getWidth() / 2; // 获取圆心的x坐标
		// The centre uses the width for both axes. The radius leaves half the stroke plus a 40 px
		// margin. For example, a width of 200 px and a ring width of 14 gives a centre of 100 and
		// a radius of 100 - 7 - 40 = 53.
		int radius = (int) (centre - roundWidth / 2 - 40); // 圆环的半径
		paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
		paint.setColor(Color.parseColor("#00000000")); // 设置背景的颜色
		paint.setStyle(Paint.Style.FILL); // 画笔样式设置为填充
		paint.setAntiAlias(true);  // 设置画笔为抗锯齿
		RectF oval = new RectF(centre - radius, centre - radius, centre
				+ radius, centre + radius);  // 用于定义的圆弧的形状和大小的界限
		// A filled pie is drawn first, then the full-circle outline in roundColor, which is the
		// track the progress arc overlays.
		canvas.drawArc(oval, 0, 360, true, paint);  // 画背景圆
		paint.setColor(roundColor);
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawArc(oval, 0, 360, false, paint);
		
		/**
		 * 画圆弧 ，画圆环的进度
		 */
		paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
		paint.setColor(roundProgressColor); // 设置进度的颜色
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);  // 设置画笔为抗锯齿
		RectF oval2 = new RectF(centre - radius, centre - radius, centre
				+ radius, centre + radius);  // 用于定义的圆弧的形状和大小的界限
		// The arc starts at -90°, which is twelve o'clock, and sweeps 360*progress/max degrees.
		// For example, a progress of 25 with a max of 100 sweeps 90°, ending at three o'clock.
		canvas.drawArc(oval2, -90,  360 * progress / max, false, paint);  // 根据进度画圆弧
	
		/**
		 * 画小圆点
		 */
		if (isDataExits) {
			paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
			paint.setColor(Color.parseColor("#F3334B")); // 设置小圆点的颜色
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			paint.setAntiAlias(true); // 设置画笔为抗锯齿
			// The dot sits on the ring at the arc's end angle, converted to radians with 3.14. For
			// example, a progress of 25 out of 100 gives 0°, so the dot lands at (centre + radius,
			// centre).
			canvas.drawCircle(
					(float) (centre + radius * Math.cos((progress * 360f / max - 90) * 3.14 / 180)),
					(float) (centre + radius * Math.sin((progress * 360f / max - 90) * 3.14 / 180)),
					(float) (roundWidth * 1.5), paint);
			// 画小字
			paint.setStrokeWidth(0);
			// The score uses a fixed 18 px size and white colour, not the textSize and textColor
			// fields.
			paint.setTextSize(18);
			paint.setColor(Color.parseColor("#ffffff"));
			// The text origin is shifted 15 px left and 7 px down from the dot centre so that
			// short scores sit roughly inside the dot.
			canvas.drawText(score,
					(float) (centre + radius * Math.cos((progress * 360f / max - 90) * 3.14 / 180) - 15),
					(float) (centre + radius * Math.sin((progress * 360f / max - 90) * 3.14 / 180) + 7), paint);
		}
		
	}

	/**
	 * 获取进度的最大值
	 * 
	 * @return
	 */
	public int getMax() {
		return max;
	}

	/**
	 * 设置进度的最大值
	 * 
	 * @param max
	 */
	public void setMax(int max) {
		this.max = max;
	}

	public float getProgress() {
		return progress;
	}

	/**
	 * 设置进度，超出0到最大值范围的值被忽略
	 * 刷新界面调用postInvalidate()能在非UI线程刷新
	 * 
	 * @param progress
	 */
	public void setProgress(double progress) {
		// Values below 0 or above max are dropped silently. With a max of 100, a call with 120
		// leaves the progress unchanged and causes no redraw.
		if (progress <= getMax() && progress >= 0) {
			this.progress = (float) progress;
			postInvalidate();
		}
	}

	/**
	 * 当前进度
	 */
	private float progress;

	/**
	 * 是否显示中间的进度
	 */
	private boolean textIsDisplayable;

	public int getCricleColor() {
		return roundColor;
	}

	public void setCricleColor(int cricleColor) {
		this.roundColor = cricleColor;
	}

	public int getCricleProgressColor() {
		return roundProgressColor;
	}

	public void setCricleProgressColor(int cricleProgressColor) {
		this.roundProgressColor = cricleProgressColor;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public float getTextSize() {
		return textSize;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public float getRoundWidth() {
		return roundWidth;
	}

	public void setRoundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
	}

	/**
	 * Stores the string drawn inside the dot and schedules a redraw. It is visible only while
	 * isDataExits is true.
	 */
	public void setBeautyHour(String score){
		this.score=score;
		postInvalidate();
	}
	
	/**
	 * No invalidate happens here, so pair this call with setProgress or setBeautyHour to see the
	 * change at once.
	 */
	public void setDataExits(boolean exists){
		this.isDataExits=exists;
	}
}
