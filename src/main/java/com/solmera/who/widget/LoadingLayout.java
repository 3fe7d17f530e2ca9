/*
 * Overlays state screens for a content area: a progress view, a load-error view, a no-network view
 * and an empty-content container, all inflated from loading_layout and hidden at start. Callers
 * switch between them with showLoading, updateNetworkState, show/hideEmptyView and hideAllStates,
 * and each shown view is brought to the front of this FrameLayout so it covers the content. Taps
 * on the error and no-network views go to a RetryClickListener built around this layout; the
 * refresh listener and data list are only stored and returned here.
 */
package com.solmera.who.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.solmera.who.R;
import com.solmera.who.util.DeviceUtils;

import java.util.List;

public class LoadingLayout extends FrameLayout
{
     private View progressView;
     private View errorView;
     private View noNetView;

     private View rootView;

     /**
      * Container for content supplied through setEmptyView; shown when there are no records.
      */
     private ViewGroup emptyView = null; // 当内容一个记录都没有时，显示的view

     OnRefreshLoadingListener refreshListener;

     private List<?> dataList = null;

     public LoadingLayout(Context context)
     {
          // Built on the application context, not the given one.
          super(context.getApplicationContext());
          initViews();
     }

     public List<?> getDataList()
     {
          return dataList;
     }

     public LoadingLayout(Context context, AttributeSet attrs)
     {
          super(context.getApplicationContext(), attrs);
          initViews();
     }

     /**
      * Field initializers run after super() and before the constructor body, so this listener
      * exists by the time initViews attaches it.
      */
     private OnClickListener retryListener = new RetryClickListener(this);

     private void initViews()
     {
          // In the layout editor nothing is inflated and every child view stays null, which is why
          // most methods check for null.
          if (isInEditMode() == false)
          {
               LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
               rootView = inflater.inflate(R.layout.loading_layout, this, true);
               progressView = rootView.findViewById(R.id.loading_progress_layout);
               errorView = rootView.findViewById(R.id.load_error_content);
               errorView.setOnClickListener(retryListener);
               noNetView = rootView.findViewById(R.id.load_no_net_content);
               noNetView.setOnClickListener(retryListener);
               emptyView = (ViewGroup) rootView.findViewById(R.id.empty_layout);
               emptyView.setVisibility(GONE);

               progressView.setVisibility(GONE);
               errorView.setVisibility(GONE);
               noNetView.setVisibility(GONE);
          }

     }

     public void showLoading()
     {
          if (progressView != null)
          {
               progressView.setVisibility(VISIBLE);
               // bringToFront moves the progress view to the top of the child order so it is drawn
               // over the content.
               progressView.bringToFront();
          }
          if (errorView != null)
          {
               errorView.setVisibility(GONE);
          }
          if (noNetView != null)
          {
               noNetView.setVisibility(GONE);
          }
          if (emptyView != null)
          {
               emptyView.setVisibility(GONE);
          }
          rootView.requestLayout();
          rootView.invalidate();
     }

     public void setDataList(List<?> dataList)
     {
          this.dataList = dataList;
     }

     public void hideAllStates()
     {
          if (progressView != null)
          {
               progressView.setVisibility(GONE);
          }
          if (errorView != null)
          {
               errorView.setVisibility(GONE);
          }
          if (noNetView != null)
          {
               noNetView.setVisibility(GONE);
          }
          if (emptyView != null)
          {
               emptyView.setVisibility(GONE);
          }
     }

     /**
      * Adds the caller's view to the empty container filling it; repeated calls stack more views
      * rather than replacing the earlier one.
      */
     public void setEmptyView(View view)
     {
          LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                  LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
          emptyView.addView(view, params);
     }

     public void showEmptyView()
     {
          emptyView.setVisibility(VISIBLE);
          emptyView.bringToFront();
     }

     public void hideEmptyView()
     {
          emptyView.setVisibility(GONE);
     }

     /**
      * Chooses the state screen from connectivity: offline shows the no-network view, online shows
      * the generic error view, and the progress view is hidden in both cases.
      */
     public void updateNetworkState()
     {
          // The empty view is left as it is in both branches.
          if (!DeviceUtils.isNetworkConnected(this.getContext()))
          { // 无网
               if (noNetView != null)
               {
                    noNetView.setVisibility(VISIBLE);
                    noNetView.bringToFront();
               }
               if (errorView != null)
               {
                    errorView.setVisibility(GONE);
               }
               if (progressView != null)
               {
                    progressView.setVisibility(GONE);
               }
          }
          else
          { // 无数据
               if (noNetView != null)
               {
                    noNetView.setVisibility(GONE);
               }
               if (errorView != null)
               {
                    errorView.setVisibility(VISIBLE);
                    errorView.bringToFront();
               }
               if (progressView != null)
               {
                    progressView.setVisibility(GONE);
               }
          }
          rootView.requestLayout();
          rootView.invalidate();
     }

     public void setOnRefreshLoadingListener(OnRefreshLoadingListener refreshListener)
     {
          this.refreshListener = refreshListener;
     }
}
