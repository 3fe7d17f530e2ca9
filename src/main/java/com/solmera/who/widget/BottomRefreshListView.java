/*
 * A ListView that shows a loading footer and asks a RefreshCallback for more rows once a downward
 * scroll brings the last rows into view, and that can also scroll a separate header view in step
 * with the first row. It registers itself as its own scroll and item-click listener and keeps the
 * listeners set from outside in fields, passing each event on to them. Loading is gated by two
 * flags: isLoading is set when a load is triggered and cleared by resetLoadingState, and
 * isLoadComplete, once set by showCompleteState, stops further triggers.
 */
package com.solmera.who.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solmera.framework.util.DebugLog;
import com.solmera.who.R;

public class BottomRefreshListView extends ListView implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    private CharSequence footerText;// 脚部加载更多提示文字
    private View footerView;
    private View footerLoadingContent;
    private ProgressBar progressBar;
    private TextView loadingText;
    private TextView completeText;
    private boolean isLoading = false; // 是否正在加载更多
    private boolean isLoadComplete = false; // 是否所有内容已经加载完毕
    /**
     * First visible position seen in the previous onScroll while the list did not fit on screen; a
     * larger value now means the user is scrolling down.
     */
    private int lastFirstVisible = 0;
    private View headerView = null;
    private View anchorView = null;

    private int headerHeight;
    private int anchorHeight;
    /**
     * Top of the first child at the previous header update, so the header can be moved by the
     * difference.
     */
    private int preTop = 0;
    private int lastTotalCount = 0;

    private RefreshCallback refreshCallback;

    private OnItemClickListener itemClickListener;
    private OnScrollListener scrollListener;
    private TouchHandler touchHandler;

    private OnRectChangedListener rectChangedListener = null;
    /**
     * Latest state from onScrollStateChanged; onScroll only starts a load when this is not idle.
     */
    private int scrollState;

    public OnRectChangedListener getSizeChangeListener() {
        return rectChangedListener;
    }

    public void setSizeChangeListener(OnRectChangedListener rectChangedListener) {
        this.rectChangedListener = rectChangedListener;
    }

    public BottomRefreshListView(Context context) {
        this(context, null);
    }

    public BottomRefreshListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attribute index 0 is the footer text; when it is non-empty it replaces the loading text.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BottomRefreshListView, defStyle, 0);
        if (a != null) {
            footerText = a.getText(0);
            a.recycle();
        }

        footerView = LayoutInflater.from(context).inflate(R.layout.list_load_more_footer, this, false);
        footerLoadingContent = footerView.findViewById(R.id.list_loading_content);
        progressBar = (ProgressBar) footerLoadingContent.findViewById(R.id.list_loading_progress);

        loadingText = (TextView) footerLoadingContent.findViewById(R.id.list_loading_text);
        completeText = (TextView) footerView.findViewById(R.id.list_load_complete_text);

        if (!TextUtils.isEmpty(footerText)) {
            loadingText.setText(footerText);
        }
        footerView.setClickable(false);
        footerLoadingContent.setVisibility(View.GONE);
        // The footer is added as not selectable, so it is not treated as a clickable list item;
        // its loading part stays hidden until a load starts.
        addFooterView(footerView, null, false);

        setCacheColorHint(Color.TRANSPARENT);
        // The public setters are overridden to only store the listener, so these super calls are
        // what register this view as the real listener.
        super.setOnItemClickListener(this);
        super.setOnScrollListener(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        DebugLog.logDebug("ListView,onSizeChanged,w:" + w + ",h:" + h + ",oldw:" + oldw + ",oldh:" + oldh);
        if (rectChangedListener != null) {
            rectChangedListener.onRectChanged(w, h, oldw, oldh);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (touchHandler != null) {
            // The handler receives the default intercept decision together with the event, and its
            // result is returned in place of that decision.
            return touchHandler.handleTouch(super.onInterceptTouchEvent(ev), ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.scrollListener = onScrollListener;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(adapterView, view, position, id);
        }
    }

    private void updateHeaderScroll(AbsListView listview, int totalItemCount, int firstVisibleItem, int totalCount, int visiableCount) {
        // Header tracking only runs while the header view is set and the tag is Boolean true.
        if (headerView == null || headerView == null || !(Boolean) getTag()) {
            return;
        }

        anchorHeight = anchorView.getHeight();
        headerHeight = headerView.getHeight();

        if (totalItemCount > 0 && listview.getChildAt(0) != null) {
            int top = listview.getChildAt(0).getTop();
            DebugLog.logDebug("top:" + top + ",preTop:" + preTop + ",firstVisibleItem:" + firstVisibleItem + ",totalCount:" + totalCount
                    + ",visiableCount:" + visiableCount + "listView:" + this);
            if (firstVisibleItem == 0) {
                // Example: header 300 px and anchor 100 px: while top is between -200 and 0 the
                // header is scrolled by the change in top, so preTop -10 and top -30 scroll it 20
                // px further; once top is back at 0 or more it resets to 0, and once row 0 is off
                // screen it is held at 200.
                if (top > anchorHeight - headerHeight && top < 0) {
                    // 向下拉
                    headerView.scrollBy(0, preTop - top);
                } else if (top >= 0 && getTag() != null && (Boolean) getTag()) {
                    DebugLog.logDebug("listView:" + this + ",scrooll to 0");
                    headerView.scrollTo(0, 0);
                }
            } else {
                // 固定到顶部
                headerView.scrollTo(0, headerHeight - anchorHeight);
            }
            preTop = top;
            lastTotalCount = totalCount;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The header is updated and the outside listener told before any load-more logic, so both
        // see every scroll event.
        updateHeaderScroll(view, totalItemCount, firstVisibleItem, totalItemCount, visibleItemCount);
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        if (refreshCallback != null && !isLoadComplete) {
            // All rows fit on screen, so there is nothing more to reveal and the loading indicator
            // is hidden.
            if (visibleItemCount == totalItemCount) {
                progressBar.setVisibility(View.GONE);
                footerLoadingContent.setVisibility(View.GONE);
            } else {
                if (firstVisibleItem > lastFirstVisible) { // 向下滑动
                    if (this.getFooterViewsCount() <= 0) {
                        addFooterView(footerView, null, false);
                    }
                    // True when the last visible position is within three of the end, e.g. total
                    // 50, first 40 and visible 8 give 48 >= 47.
                    boolean loadMore = (firstVisibleItem + visibleItemCount >= totalItemCount - 3);
                    // Requiring a non-idle scroll state keeps onScroll calls made by layout alone
                    // from starting a load; isLoading keeps it to one request until
                    // resetLoadingState.
                    if (!isLoading && loadMore && scrollState != OnScrollListener.SCROLL_STATE_IDLE) {
                        progressBar.setVisibility(View.VISIBLE);
                        footerLoadingContent.setVisibility(View.VISIBLE);
                        footerView.setVisibility(View.VISIBLE);
                        isLoading = true;
                        triggerLoadMore(); // 触发加载更多
                    }
                }
                lastFirstVisible = firstVisibleItem;
            }
        } else {
            // With no callback or after completion, only the progress bar is hidden; the footer
            // text stays as it is.
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        if (scrollListener != null)
            scrollListener.onScrollStateChanged(view, scrollState);
    }

    /**
     * Calls the callback directly without setting isLoading or showing the footer, unlike the path
     * in onScroll.
     */
    public void triggerLoadMore() {
        if (refreshCallback != null) {
            refreshCallback.onRefresh();
        }
    }

    public void setDefFooterViewVisible(int visible) {
        if (footerView != null) {
            footerView.setVisibility(visible);
        }

    }

    /**
     * Callers should invoke this once a load ends, otherwise isLoading stays true and onScroll
     * never triggers another load.
     */
    public void resetLoadingState() {
        isLoading = false;
        progressBar.setVisibility(View.GONE);
        footerLoadingContent.setVisibility(View.GONE);
    }

    /**
     * Nothing in this class sets isLoadComplete back to false, so after this the load-more branch
     * of onScroll is skipped for good.
     */
    public void showCompleteState() {
        resetLoadingState();
        isLoadComplete = true;
        completeText.setVisibility(View.VISIBLE);
        footerView.setVisibility(View.GONE);
    }

    public void setOnLoadMoreListener(RefreshCallback callback) {
        refreshCallback = callback;
    }

    public void setPromptText(String message) {
        if (completeText != null) {
            completeText.setText(message);
        }
    }

    public void setLoadingText(String message) {
        if (loadingText != null) {
            loadingText.setText(message);
        }
    }

    public void setOnIntercepterTouchListener(TouchHandler handler) {
        this.touchHandler = handler;
    }

    /**
     * Shows completeText, which can carry the message from setPromptText, in place of the loading
     * text, and lets the whole footer respond to taps through the listener.
     */
    public void showRetry(OnClickListener listener) {
        loadingText.setVisibility(View.GONE);
        completeText.setVisibility(View.VISIBLE);
        footerView.setOnClickListener(listener);
    }

}
