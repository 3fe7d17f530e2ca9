// Stand-in for the zrc pull-to-refresh list library (ZrcListView): a ListView with a pull-down refresh header and footers.
package zrc.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ZrcListView extends ZrcAbsListView {
    private f header;
    private aa refreshListener;
    private final int basePaddingTop;
    private int pull, state;
    private float lastY, dy;
    private boolean pulling;
    private ValueAnimator animator;
    private final Runnable hide = () -> animateTo(0, f.PULL);

    public ZrcListView(Context context) { this(context, null); }

    public ZrcListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        basePaddingTop = getPaddingTop();
    }

    public void setHeadable(f h) { header = h; }

    public void a(View v) { addHeaderView(v); }

    public void b(View v) { addFooterView(v); }

    public void setOnRefreshStartListener(aa listener) { refreshListener = listener; }

    public void setOnItemClickListener(w l) { super.setOnItemClickListener(l == null ? null : (p, v, pos, id) -> l.a(this, v, pos, id)); }

    public void setOnItemLongClickListener(x l) { super.setOnItemLongClickListener(l == null ? null : (p, v, pos, id) -> l.a(this, v, pos, id)); }

    /** Shows the header refreshing and tells the refresh listener. */
    public void j() {
        if (header == null || state == f.REFRESHING) return;
        removeCallbacks(hide);
        setSelection(0);
        startRefresh();
    }

    /** Refresh succeeded. */
    public void k() { finish(f.OK); }

    /** Refresh failed. */
    public void l() { finish(f.FAIL); }

    private void startRefresh() {
        animateTo(header.fullHeight, f.REFRESHING);
        if (refreshListener != null) refreshListener.a();
    }

    private void finish(int result) {
        if (header == null || state != f.REFRESHING) return;
        setPull(pull, result);
        postDelayed(hide, 600);
    }

    private void setPull(int h, int s) {
        state = s;
        if (h != pull) {
            pull = h;
            setPadding(getPaddingLeft(), basePaddingTop + h, getPaddingRight(), getPaddingBottom());
        }
        invalidate();
    }

    private void animateTo(int h, int s) {
        if (animator != null) animator.cancel();
        setPull(pull, s);
        animator = ValueAnimator.ofInt(pull, h).setDuration(200);
        animator.addUpdateListener(a -> setPull((Integer) a.getAnimatedValue(), state));
        animator.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (header == null || pull <= 0) return;
        header.draw(canvas, getWidth(), basePaddingTop, pull, state);
        if (state == f.REFRESHING) postInvalidateDelayed(100);
    }

    private boolean atTop() {
        return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        dy = e.getActionMasked() == MotionEvent.ACTION_DOWN ? 0 : e.getY() - lastY;
        lastY = e.getY();
        return super.dispatchTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (header == null || state > f.RELEASE) return super.onTouchEvent(e);
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE && (pulling || dy > 0 && atTop())) {
            if (!pulling) {
                pulling = true;
                if (animator != null) animator.cancel();
                resend(e, MotionEvent.ACTION_CANCEL);
            }
            int h = Math.max(0, pull + (int) (dy / 2));
            setPull(h, h >= header.fullHeight ? f.RELEASE : f.PULL);
            if (h > 0) return true;
            pulling = false;
            resend(e, MotionEvent.ACTION_DOWN);
        } else if (pulling && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            pulling = false;
            if (state == f.RELEASE) startRefresh();
            else animateTo(0, f.PULL);
            return true;
        }
        return super.onTouchEvent(e);
    }

    private void resend(MotionEvent e, int action) {
        MotionEvent copy = MotionEvent.obtain(e);
        copy.setAction(action);
        super.onTouchEvent(copy);
        copy.recycle();
    }
}
