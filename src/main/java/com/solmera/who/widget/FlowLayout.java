/*
 * Lays out children in rows from left to right, starting a new row when the next child, margins
 * included, would pass the layout width. onMeasure measures every child, adds up the tallest child
 * of each row into the height and sets linesExceeded when more than maxLines rows are needed.
 * onLayout repeats the row split from the measured sizes into lineViews, lineHeights and
 * lineOffsets, then places each row using the layout's gravity and each child's own LayoutParams
 * gravity. A maxLines of -1 means no limit.
 */
package com.solmera.who.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.solmera.who.R;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class FlowLayout extends ViewGroup {
    /**
     * Defaults to top and start; setGravity fills in the same parts when one is missing.
     */
    private int gravity = Gravity.TOP | (isRtlSupported() ? Gravity.START : Gravity.LEFT);
    /**
     * Rows built by the last onLayout, with each row's height and horizontal start offset kept at
     * the same index in the two lists below.
     */
    private final List<List<View>> lineViews = new ArrayList<List<View>>();
    private final List<Integer> lineHeights = new ArrayList<Integer>();
    private final List<Integer> lineOffsets = new ArrayList<Integer>();
    /**
     * Maximum row count, -1 for no limit.
     */
    private int maxLines = -1;
    /*
     * 当前的行数
     */
    private int lineCount = 1;
    /**
     * 是否超出最大行数
     */
    private boolean linesExceeded = false;

    private boolean overflowed = false;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout, defStyle, 0);
        // Attribute index 0 is gravity and index 1 is the row limit; gravity is applied only when
        // positive, so the default stays when it is absent.
        int gravity = typedArray.getInt(0, -1);
        maxLines = typedArray.getInt(1, -1);
        if (gravity > 0) {
            setGravity(gravity);
        }
        typedArray.recycle();
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        lineCount = 1; // Reset line-count.
        lineViews.clear();
        lineHeights.clear();
        lineOffsets.clear();

        final int width = getWidth();
        final int height = getHeight();

        List<View> lineViews = new ArrayList<View>();

        float gravityFactor;
        // START masks to LEFT and END to RIGHT here, so END also aligns rows to the right.
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.CENTER_HORIZONTAL:
                gravityFactor = .5f;
                break;
            case Gravity.RIGHT:
                gravityFactor = 1f;
                break;
            default:
                gravityFactor = 0f;
        }

        int lineHeight = 0;
        int lineWidth = 0;
        int childCount = getChildCount();
        int y = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }

            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int horizontalMargin = lp.leftMargin + lp.rightMargin, verticalMargin = lp.bottomMargin + lp.topMargin;
            int childWidth = child.getMeasuredWidth() + horizontalMargin;
            int childHeight = child.getMeasuredHeight() + verticalMargin;

            // The child does not fit on the current row, so the row is closed and its offset set
            // from the leftover width, e.g. width 500 and row width 320 with centered gravity give
            // 90.
            if (lineWidth + childWidth > width) {
                this.lineHeights.add(lineHeight);
                this.lineViews.add(lineViews);
                this.lineOffsets.add((int) (gravityFactor * (width - lineWidth)));
                y += lineHeight;
                lineHeight = 0;
                lineWidth = 0;
                lineViews = new ArrayList<View>();
                // With a row limit, children after the last allowed row are not placed in this
                // pass.
                if (maxLines != -1 && this.lineViews.size() >= maxLines) {
                    break;
                }
            }

            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);

            lineViews.add(child);
        }

        // The row still open at the end of the loop is kept only if the limit allows one more.
        if (maxLines == -1 || this.lineViews.size() < maxLines) {
            this.lineHeights.add(lineHeight);
            this.lineViews.add(lineViews);
            this.lineOffsets.add((int) (gravityFactor * (width - lineWidth)));
            y += lineHeight;
        }

        int verticalOffset = 0;
        // y now holds the total height of the rows; centered layouts shift all rows down by half
        // the spare height, bottom ones by all of it, others not at all.
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.CENTER_VERTICAL:
                verticalOffset = (height - y) / 2;
                break;
            case Gravity.BOTTOM:
                verticalOffset = height - y;
                break;
        }

        y = 0;
        int linesSize = this.lineViews.size();
        for (int i = 0; i < linesSize; i++) {
            int h = lineHeights.get(i);
            lineViews = this.lineViews.get(i);
            int x = lineOffsets.get(i);
            childCount = lineViews.size();
            for (int j = 0; j < childCount; j++) {
                View child = lineViews.get(j);
                if (child.getVisibility() == GONE) {
                    continue;
                }

                LayoutParams lp = (LayoutParams) child.getLayoutParams();

                // A child asking to match the row height is measured again with the row height
                // minus its vertical margins, so it fills the row.
                if (lp.height == LayoutParams.MATCH_PARENT) {
                    int width2, widthSpec;
                    if (lp.width == LayoutParams.MATCH_PARENT) {
                        widthSpec = MeasureSpec.EXACTLY;
                        // lineWidth here still holds the width summed for the final row in the
                        // first pass.
                        width2 = lineWidth;
                    } else if (lp.width >= 0) {
                        widthSpec = MeasureSpec.EXACTLY;
                        width2 = lp.width;
                    } else {
                        widthSpec = MeasureSpec.AT_MOST;
                        width2 = lineWidth;
                    }
                    int heightSpec = MeasureSpec.makeMeasureSpec(h - lp.topMargin - lp.bottomMargin, MeasureSpec.EXACTLY);
                    child.measure(MeasureSpec.makeMeasureSpec(width2, widthSpec), heightSpec);
                }

                int width2 = child.getMeasuredWidth();
                int height2 = child.getMeasuredHeight();
                int offsetY = 0;
                // Per-child gravity moves the child within its row, e.g. row height 60 and child
                // height 40 without margins give offset 10 for center and 20 for bottom.
                if (Gravity.isVertical(lp.gravity)) {
                    switch (lp.gravity) {
                        case Gravity.TOP:
                            break;
                        case Gravity.CENTER_VERTICAL:
                        case Gravity.CENTER:
                            offsetY = (h - height2 - lp.topMargin - lp.bottomMargin) / 2;
                            break;
                        case Gravity.BOTTOM:
                            offsetY = h - height2 - lp.topMargin - lp.bottomMargin;
                            break;
                    }
                }
                // Left and top include the row offset, margins, per-child offset and the layout's
                // vertical offset; x then advances by the child's width plus both margins.
                child.layout(lp.leftMargin + x, y + lp.topMargin + offsetY + verticalOffset, lp.leftMargin + x + width2, offsetY + y + lp.topMargin + height2 + verticalOffset);
                x += lp.leftMargin + width2 + lp.rightMargin;
            }
            y += h;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Calling super first sets a default measured size, which setMeasuredDimension at the end
        // replaces.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        linesExceeded = false;
        lineCount = 1;
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int w = 0;
        int h = 0;
        int lineW = 0;
        int lineH = 0;

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                // A hidden last child still closes the final row so its size is counted.
                if (i == childCount - 1) {
                    w = Math.max(w, lineW);
                    h += lineH;
                }
                continue;
            }

            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int width, height;
            int widthSpecMode;
            // MATCH_PARENT children get exactly the available width minus their margins, fixed
            // sizes get exactly that size, and others may take up to the whole width.
            if (lp.width == LayoutParams.MATCH_PARENT) {
                width = widthSize - (lp.leftMargin + lp.rightMargin);
                widthSpecMode = MeasureSpec.EXACTLY;
            } else if (lp.width >= 0) {
                width = lp.width;
                widthSpecMode = MeasureSpec.EXACTLY;
            } else {
                width = widthSize;
                widthSpecMode = MeasureSpec.AT_MOST;
            }

            int heightSpecMode;
            if (lp.height >= 0) {
                height = lp.height;
                heightSpecMode = MeasureSpec.EXACTLY;
            } else if (heightMode == MeasureSpec.UNSPECIFIED) {
                height = 0;
                heightSpecMode = MeasureSpec.UNSPECIFIED;
            } else {
                height = heightSize;
                heightSpecMode = MeasureSpec.AT_MOST;
            }
            child.measure(MeasureSpec.makeMeasureSpec(width, widthSpecMode), MeasureSpec.makeMeasureSpec(height, heightSpecMode));
            width = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            // Example: width 300 and three children 120 wide each: the first two share a row of
            // 240, the third starts a second row, so w is 240 and h is the two row heights added.
            if (lineW + width > widthSize) {
                w = Math.max(w, lineW);
                h = h + lineH;
                height = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                lineH = height;
                lineW = width;
                lineCount++;
                // Mark maxLinesExceeded flag
                if (maxLines != -1 && lineCount > maxLines) {
                    // The loop stops here and the final-row step is skipped, so h holds only the
                    // rows within the limit, e.g. a limit of 2 with three rows 50 high gives 100.
                    linesExceeded = true; // Will stop loop and constraint the view size when lineCount more than
                    // maxLines.
                    overflowed = true;
                    break;
                }
            } else {
                lineW = lineW + width;
                height = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                lineH = Math.max(lineH, height);
            }

            if (i == childCount - 1) {
                w = Math.max(w, lineW);
                h = h + lineH;
            }
        }
        // Exact specs keep the given size; for AT_MOST and UNSPECIFIED the summed rows are used as
        // measured.
        setMeasuredDimension(widthMode != MeasureSpec.EXACTLY ? w : widthSize, heightMode != MeasureSpec.EXACTLY ? h : heightSize);
    }

    /**
     * Takes effect on the next measure and layout.
     */
    protected void setLines(int lines) {
        this.maxLines = lines;
    }

    public int getLineCount() {
        // Returns the configured row limit, -1 when unlimited, not the number of rows measured.
        return maxLines;
    }

    /**
     * @return true if mamimum lines count exceeded.
     */
    public boolean isMaxLinesExceeded() {
        // Reflects the most recent onMeasure.
        return this.linesExceeded;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Wrapping any other params in this class keeps the casts in onMeasure and onLayout valid;
        // only width and height are carried over, and margins start at zero.
        return new LayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Children added without params fill both dimensions.
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void setGravity(int gravity) {
        // The comparison uses the value before missing parts are filled in; e.g. BOTTOM alone
        // becomes START or LEFT plus BOTTOM.
        if (this.gravity != gravity) {
            if ((gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
                gravity = (isRtlSupported() ? Gravity.START : Gravity.LEFT) | gravity;
            }

            if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
                gravity |= Gravity.TOP;
            }

            this.gravity = gravity;
            requestLayout();
        }
    }

    public static boolean isRtlSupported() {
        // True from API 14 on, when START is used instead of LEFT.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static class LayoutParams extends MarginLayoutParams {
        /**
         * Per-child vertical gravity from attribute index 0 of the child's layout attributes; -1
         * leaves the child at the top of its row.
         */
        public int gravity = -1;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout_Layout);
            gravity = a.getInt(0, -1);
            a.recycle();
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
