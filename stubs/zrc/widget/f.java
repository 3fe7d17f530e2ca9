// Stand-in for the zrc pull-to-refresh list library (SimpleHeader, renamed f): draws the pull header above the list's rows.
package zrc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;

public class f {
    static final int PULL = 0, RELEASE = 1, REFRESHING = 2, OK = 3, FAIL = 4;
    private static final String[] TEXTS = {"下拉刷新", "松开刷新", "正在刷新", "刷新成功", "刷新失败"};
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG), dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final int fullHeight;

    public f(Context context) {
        float d = context.getResources().getDisplayMetrics().density;
        fullHeight = (int) (56 * d);
        textPaint.setTextSize(14 * d);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(0xFF666666);
        dotPaint.setColor(0xFF3399FF);
    }

    public void a(int textColor) { textPaint.setColor(textColor); }

    public void b(int pointColor) { dotPaint.setColor(pointColor); }

    /** Draws the header in the band [top, top + height) of a list of the given width. */
    void draw(Canvas canvas, int width, int top, int height, int state) {
        canvas.save();
        canvas.clipRect(0, top, width, top + height);
        float cx = width / 2f, cy = top + height - fullHeight / 2f;
        canvas.drawText(TEXTS[state], cx, cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        if (state == REFRESHING) {
            float r = textPaint.getTextSize() / 5, x0 = cx - textPaint.measureText(TEXTS[state]) / 2 - 8 * r;
            int lit = (int) (SystemClock.uptimeMillis() / 200 % 3);
            for (int i = 0; i < 3; i++) {
                dotPaint.setAlpha(i == lit ? 255 : 90);
                canvas.drawCircle(x0 + i * 2.5f * r, cy, r, dotPaint);
            }
        }
        canvas.restore();
    }
}
