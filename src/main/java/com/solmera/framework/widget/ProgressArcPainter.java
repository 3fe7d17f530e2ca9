/*
 * Holds the paints and rectangle used to draw a CircleProgress as a ring or a filled sector. The
 * progress, shadow and background paints share anti-aliasing, style and stroke width. setColor
 * derives the shadow from the progress colour. setBounds turns the view size, padding and stroke
 * width into the drawing rectangle.
 */
package com.solmera.framework.widget;

import android.graphics.Paint;
import android.graphics.RectF;

class ProgressArcPainter
{
	public ProgressArcPainter(final CircleProgress progressView)
	{
		this.progressView = progressView;
		bounds = new RectF();

		// 默认属性值.
		filled = true;
		// Zero padding makes setBounds fall back to the view's own four paddings.
		padding = 0;
		strokeWidth = 0;
		color = 0xff00ccff;
		// -90 degrees is the 12 o'clock position in Canvas arc angles, which start at 3 o'clock
		// and run clockwise.
		startAngle = -90;

		progressPaint = new Paint();
		progressPaint.setAntiAlias(true);
		progressPaint.setStyle(Paint.Style.FILL);
		progressPaint.setStrokeWidth(strokeWidth);
		progressPaint.setColor(color);

		shadowPaint = new Paint();
		shadowPaint.setAntiAlias(true);
		shadowPaint.setStyle(Paint.Style.FILL);
		shadowPaint.setStrokeWidth(strokeWidth);
		shadowPaint.setColor(color);

		backgroundPaint = new Paint();
		backgroundPaint.setAntiAlias(true);
		backgroundPaint.setStyle(Paint.Style.FILL);
		backgroundPaint.setStrokeWidth(strokeWidth);
		backgroundPaint.setColor(0xff888888);
	}

	// 进度条视图
	final CircleProgress progressView;

	// 绘画
	public Paint progressPaint;
	public Paint backgroundPaint;
	public Paint shadowPaint;

	// 内部环矩形区域（外围部分
	public RectF bounds;

	// 环(外围）迭充色
	public int color;

	// 环（外围）起绘角
	public int startAngle;

	// 是否为扇形填充,即内部填充
	public boolean filled;

	// 绘画填充区域外扩距离（像素）
	public int padding;

	// 绘画 宽度，外扩用
	public int strokeWidth;

	/**
	 * 设置画笔宽度
	 * 
	 * @param strokeWidth
	 */
	public void setStrokeWidth(int strokeWidth)
	{
		// Only the paints change; the strokeWidth field, which setBounds insets by, keeps its own
		// value.
		progressPaint.setStrokeWidth(strokeWidth);
		shadowPaint.setStrokeWidth(strokeWidth);
		backgroundPaint.setStrokeWidth(strokeWidth);
	}

	/**
	 * 设置进度条迭充色
	 * 
	 * @param color
	 */
	public void setColor(int color)
	{
		progressPaint.setColor(color);
		// The shadow keeps the colour's RGB and takes alpha 0x66, so 0xff00ccff gives 0x6600ccff;
		// the background paint is left alone.
		shadowPaint.setColor(0x66000000 | (0xffffff & color));
	}

	/**
	 * 设置内部填充
	 * 
	 * @param filled
	 */
	public void setFilled(boolean filled)
	{
		this.filled = filled;
		if (filled)
		{
			progressPaint.setStyle(Paint.Style.FILL);
			shadowPaint.setStyle(Paint.Style.FILL);
			backgroundPaint.setStyle(Paint.Style.FILL);
		}
		else
		{
			progressPaint.setStyle(Paint.Style.STROKE);
			shadowPaint.setStyle(Paint.Style.STROKE);
			backgroundPaint.setStyle(Paint.Style.STROKE);
		}
	}

	/**
	 * 设置进度条内部矩形区域
	 * 
	 * @param w
	 * @param h
	 */
	public void setBounds(int w, int h)
	{
		int pleft;
		int pright;
		int ptop;
		int pbottom;

		if (padding != 0)
		{
			pleft = pright = ptop = pbottom = padding;
		}
		else
		{
			pleft = progressView.getPaddingLeft();
			pright = progressView.getPaddingRight();
			ptop = progressView.getPaddingTop();
			pbottom = progressView.getPaddingBottom();
		}

		// Insetting by half the stroke keeps a stroke centred on the rectangle's edge inside the
		// view: w = h = 200, padding 10 and strokeWidth 20 give (20, 20, 180, 180); integer
		// division drops odd halves.
		bounds.set(pleft + strokeWidth / 2,
				ptop + strokeWidth / 2,
				w - pright - strokeWidth / 2,
				h - pbottom - strokeWidth / 2);
	}

}
