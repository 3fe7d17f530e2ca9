/*
 * TextView that draws a white outline around its text. onDraw paints the text eight times, each
 * shifted by strokeWidth pixels in a different direction, before the normal TextView draw puts the
 * real text on top. initPaint keeps the outline paint's size and font metrics in step with the
 * view's text size, and setText caches the string that onDraw paints.
 */
package com.solmera.who.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class StrokeTextView extends TextView {
	private Paint paint = new Paint();
	private int strokeWidth = 2;
	private float baseline;
	private float textHeight;
	private String text;

	public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	public StrokeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public StrokeTextView(Context context) {
		super(context);
		initPaint();
	}

	private void initPaint() {
		paint.setAntiAlias(true);
		paint.setTextSize(getTextSize());
		paint.setColor(Color.WHITE);
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		// baseY = textHeight + paddingTop - baseline works out to paddingTop minus
		// fontMetrics.top, which is the baseline for text whose top sits at the top padding.
		baseline = fontMetrics.bottom;
		textHeight = fontMetrics.bottom - fontMetrics.top;
	}

	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);
		// Recomputes the metrics, or the outline would keep the old text size.
		initPaint();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The outline is only drawn for widths 1 to 3; the same range widens the measured width in
		// onMeasure.
		if (strokeWidth > 0 && strokeWidth < 4) {
			float baseY = textHeight + getPaddingTop() - baseline;
			// The outline is drawn from x = 0, whatever the left padding or gravity.
			int baseX = 0;
			canvas.drawText(text, baseX, baseY - strokeWidth, paint);// 上
			canvas.drawText(text, baseX, baseY + strokeWidth, paint);// 下
			canvas.drawText(text, baseX + strokeWidth, baseY, paint);// 右
			canvas.drawText(text, baseX + strokeWidth, baseY + strokeWidth,
					paint);// 右下
			canvas.drawText(text, baseX + strokeWidth, baseY - strokeWidth,
					paint);// 右上
			canvas.drawText(text, baseX - strokeWidth, baseY, paint);// 左
			canvas.drawText(text, baseX - strokeWidth, baseY + strokeWidth,
					paint);// 左下
			canvas.drawText(text, baseX - strokeWidth, baseY - strokeWidth,
					paint);// 左上
		}

		super.onDraw(canvas);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, type);
		this.text = text.toString();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (strokeWidth > 0 && strokeWidth < 4) {
			// Adds strokeWidth pixels so the right-hand outline copies fit; the height stays as
			// measured.
			setMeasuredDimension(getMeasuredWidth() + strokeWidth,
					getMeasuredHeight());
		}
	}
}
