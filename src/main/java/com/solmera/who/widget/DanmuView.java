/*
 * Animates comment strings across a fixed-height strip in four lanes, each message a single-line
 * text view that slides in from the right edge with a start delay that grows with its lane.
 * bindEntity stores the comments holder and, unless the stored danmu mode is -1, posts run one
 * second later; run clears the lanes, re-adds the container and calls showDanmu. currentIndex
 * walks through the entity's comment list and laneFree marks which lanes can take the next
 * message; when the walk nears the end of the loaded comments while more exist, checkLoadMore
 * schedules checkRunnable.
 */
package com.solmera.who.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmera.framework.net.request.DownloadTask;
import com.solmera.framework.util.DensityUtil;
import com.solmera.framework.util.DeviceInfo;
import com.solmera.who.ApiUrls;
import com.solmera.who.R;
import com.solmera.who.model.AnonyCommentModel;
import com.solmera.who.model.AnonyGetNormalCommentModel;
import com.solmera.who.model.AnonyModel.AnonyEntity;
import com.solmera.who.util.GsonProvider;
import com.solmera.who.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.Stack;

public class DanmuView extends HorizontalScrollView implements Runnable {
    /**
     * Text views handed back for reuse; createDanmuView pops from here before creating a new one.
     */
    Stack<View> recycledViews = new Stack<>();
    private static final int LANES = 4;
    private RelativeLayout container;
    private int containerWidth;
    private int containerHeight;
    private ViewGroup.LayoutParams containerParams;
    private AnonyEntity entity;
    private int[] danmuColors = new int[]{-44032, -12933888, -3077239, -8895504, -14985262, -2814462, -1658622};
    private int gap;
    private int edgeMargin;

    public DanmuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new RelativeLayout(context);
        containerWidth = DeviceInfo.getInstance(context).getScreenWidth();
        // Base start offset per lane in milliseconds, 80 dp in pixels times 6; at density 2 that
        // is 160 × 6 = 960 ms, so lane 0 starts after 960 ms and lane 3 after 3840 ms.
        laneDelay = DensityUtil.dpToPx(80, context) * 6;
        gap = DensityUtil.dpToPx(20, context);
        edgeMargin = DensityUtil.dpToPx(22, context);
        containerHeight = context.getResources().getDimensionPixelSize(R.dimen.publish_img_height);
        containerParams = new ViewGroup.LayoutParams(containerWidth, containerHeight);
        addView(container, containerParams);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false means touch events are never handed to this view or its children, so the
        // strip cannot be scrolled or tapped.
        return false;
    }

    public void bindEntity(AnonyEntity entity) {
        removeView(container);
        removeCallbacks(this);
        // A danmu mode of -1 hides all messages and schedules nothing; otherwise a fresh run is
        // posted, and since it executes later it reads the entity assigned below.
        if (PreferenceUtils.getDanmuMode(getContext()) == -1) {
            resetLanes();
        } else {
            postDelayed(this, 1000);
        }
        this.entity = entity;
    }

    int currentIndex = -1;
    protected boolean[] laneFree = {true, true, true, true};
    private Runnable checkRunnable = new DanmuShowRunnable(this);
    protected long laneDelay;

    /**
     * Frees all four lanes and hides every child with its animation cleared; the children stay in
     * the container.
     */
    private void resetLanes() {
        currentIndex = -1;
        laneFree[0] = true;
        laneFree[1] = true;
        laneFree[2] = true;
        laneFree[3] = true;
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            View view = container.getChildAt(i);
            view.clearAnimation();
            view.setVisibility(View.GONE);
        }
    }

    private View createDanmuView(Context context, String content, int level) {
        TextView view;
        if (recycledViews.size() == 0) {
            view = new StrokeTextView(context);
            view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setSingleLine();
        } else {
            // The reused view is removed from the container here because addDanmu adds it back
            // with new layout params.
            view = (TextView) recycledViews.pop();
            container.removeView(view);
        }
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, level);
        view.setText(content);
        // The color depends only on the text's hash, so equal text always gets the same entry;
        // taking the remainder before Math.abs keeps the index within the array, e.g. hash -9 with
        // 7 colors gives -2 and index 2.
        int color = danmuColors[Math.abs(content.hashCode() % danmuColors.length)];
        view.setTextColor(color);
        return view;
    }

    @Override
    public void run() {
        resetLanes();
        // bindEntity takes the container out, so it is put back here before messages are added.
        removeView(container);
        addView(container, containerParams);
        showDanmu();

    }

    final ArrayList<AnonyCommentModel> getDanmuContent() {
        // Creates the list on first use so callers never see null; an entity must already be
        // bound.
        if (entity.danmu == null) {
            entity.danmu = new ArrayList<>();
        }
        return entity.danmu;
    }

    final void showDanmu() {
        Context context = getContext();
        int msgCount = getDanmuContent().size();
        checkLoadMore();
        for (int lane = 0; lane < LANES; lane++) {
            int laneIndex = lane % LANES;
            int pMessageIndex = currentIndex + 1;
            if (laneFree[lane] && msgCount > pMessageIndex) {
                currentIndex = pMessageIndex;
                AnonyCommentModel data = getDanmuContent().get(currentIndex);
                // Font size in sp by likes: 0 or 1 like gives 16, 2 gives 19, 3 or more gives 22.
                int level = data.like_count < 2 ? 16 : (data.like_count < 3 ? 19 : 22);
                addDanmu(context, laneIndex, data.msg.toString() + "-" + data.getShowName(), level, (laneIndex + 1) * laneDelay);
                // A lane is marked busy once given a message, so at most four messages are started
                // per call.
                laneFree[lane] = false;
            }
        }
    }


    protected void checkLoadMore() {
        int all = getDanmuContent().size();
        // Example: with 20 comments loaded and more on record, the check is scheduled once
        // currentIndex reaches 14; pending checks are removed first so only one is queued.
        if (getDanmuContent().size() < entity.comment_count) { // 还有未加载的弹幕
            if (currentIndex >= all - 5 - 1) {
                removeCallbacks(checkRunnable);
                postDelayed(checkRunnable, 1000);
            }
        }
    }

    void loadComments(Context context) {
        // Requests comments for the entity's tid, adding the fid of the last loaded comment when
        // there is one; the reply is parsed as AnonyGetNormalCommentModel with the app's Gson and
        // handed to NormalCommentCallback.
        DownloadTask task = new DownloadTask(ApiUrls.getInstance(context).getCommentByFidUrl());
        task.addParam("tid", entity.tid);
        if (getDanmuContent() != null) {
            int size = getDanmuContent().size();
            if (size != 0) {
                task.addParam("fid", getDanmuContent().get(size - 1).fid);
            }
        }
        task.setHandler(new NormalCommentCallback(this)
                .setCustomGson(GsonProvider.getGson(context)).setType(AnonyGetNormalCommentModel.class));
        task.execute(context);
    }

    /**
     * Builds a linear horizontal slide of the given duration that is not kept after it ends, with
     * a RecycleAnimationListener attached.
     */
    Animation createTranslateAnimation(View content, int fromXDelta, int toXDelta, long duration, int laneIndex) {
        Animation animation = new TranslateAnimation(fromXDelta, toXDelta, 0, 0);
        animation.setFillAfter(false);
        animation.setDuration(duration);
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(new RecycleAnimationListener(this, content));
        return animation;
    }

    void addDanmu(Context context, int laneIndex, String content, int level, long delay) {
        TextView view = (TextView) createDanmuView(context, content, level);
        int realWidth = (int) (view.getPaint().measureText(content));
        // The view slides from the container's right edge to where its text ends at that edge;
        // e.g. width 1080 and text 300 px go from 1080 to 780 over 1800 ms, since the duration is
        // 6 ms per pixel of text.
        int endX = containerWidth - realWidth;
        // Example with containerHeight 600, gap 40 and edgeMargin 44: lane height (600 − 160 − 88)
        // / 3 = 117, so lane 2 gets topMargin (117 + 40) × 2 + 44 = 358.
        int laneHeight = (containerHeight - gap * 4 - edgeMargin * 2) / 3;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int topMargin = (laneHeight + gap) * laneIndex + edgeMargin;
        int bottomMargin = 0;
        if (laneIndex == 0) {
            topMargin = edgeMargin;
        } else if (laneIndex == LANES - 1) {
            // Only the last lane also gets a bottom margin.
            bottomMargin = edgeMargin;
        }

        params.setMargins(0, topMargin, 0, bottomMargin);
        container.addView(view, params);


        Animation animation = new TranslateAnimation(containerWidth, endX, 0, 0);
        animation.setDuration(realWidth * 6);
        animation.setInterpolator(new LinearInterpolator());
        animation.setStartOffset(delay);
        animation.setFillAfter(false);
        animation.setAnimationListener(new DanmuAnimationListener(this, view, endX, realWidth, laneIndex));
        view.startAnimation(animation);
    }
}
