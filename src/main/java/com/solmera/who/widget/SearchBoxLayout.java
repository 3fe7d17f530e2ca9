/*
 * A search box inflated from search_box_layout, with a text field, a cancel icon that clears the
 * text, an empty view and a search icon exposed through getters. attachViews lifts a title view
 * and a content view out of their parents into one vertical LinearLayout added to a given
 * container, so slideContent can move both together with a 300 ms translate animation. detachViews
 * puts the two views back at their recorded positions, and getStatusBarHeight reads the system
 * status bar height.
 */
package com.solmera.who.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.solmera.who.R;

public class SearchBoxLayout extends FrameLayout implements View.OnClickListener
{
     private EditText searchEditText = null;

     private View cancelView = null;

     private View emptyView = null;

     private View searchIconView = null;

     /**
      * Null until attachViews runs; slideContent does nothing before then.
      */
     private LinearLayout animationLayout = null; // 用于动画的layout

     private ViewGroup container = null;

     private ViewGroup rootViewContainer = null;

     private ViewGroup contentView = null;

     private ViewGroup titleView = null;

     private ViewGroup titleParent = null;

     private ViewGroup contentParent = null;
     /**
      * Child positions of the title and content views in their original parents, recorded before
      * removal so detachViews can restore the order.
      */
     private int titleIndex, contentIndex;

     public SearchBoxLayout(Context context, AttributeSet attrs, int defStyle)
     {
          super(context, attrs, defStyle);
          initViews();
     }

     public SearchBoxLayout(Context context, AttributeSet attrs)
     {
          // The two- and one-argument constructors build on the application context; the
          // three-argument one keeps the context given.
          super(context.getApplicationContext(), attrs);
          initViews();
     }

     public SearchBoxLayout(Context context)
     {
          super(context.getApplicationContext());
          initViews();
     }

     private void initViews()
     {
          LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
          View v = inflater.inflate(R.layout.search_box_layout, this);
          rootViewContainer = (ViewGroup) v.findViewById(R.id.search_box_content);
          searchEditText = (EditText) v.findViewById(R.id.mFriendSearchTxt);
          cancelView = v.findViewById(R.id.search_cancel_icon_imv);
          cancelView.setOnClickListener(this);

          emptyView = v.findViewById(R.id.empty_view);
          searchIconView = v.findViewById(R.id.search_icon_imv);
     }

     public void setEmptyViewClickListener(OnClickListener listener)
     {
          emptyView.setOnClickListener(listener);
     }

     public View getEmptyView()
     {
          return this.emptyView;
     }

     public View getCancelView()
     {
          return this.cancelView;
     }

     public EditText getEditText()
     {
          return this.searchEditText;
     }

     public ViewGroup getRootViewContainer()
     {
          return this.rootViewContainer;
     }

     public View getSearchIcon()
     {
          return searchIconView;
     }

     public void addTextWatcher(TextWatcher watcher)
     {
          searchEditText.addTextChangedListener(watcher);
     }

     public void setEmptyViewVisibility(int visibility)
     {
          emptyView.setVisibility(visibility);
     }

     @Override
     public void onClick(View v)
     {
          switch (v.getId())
          {
               case R.id.search_cancel_icon_imv:
                    // Clearing the text also notifies every watcher added through addTextWatcher.
                    searchEditText.setText("");
                    break;
               default:
                    break;
          }

     }

     /**
      * 动画效果
      * 
      * @param slideHeight
      *        滑动高度
      * @param slideup
      *        true 表示整个Layout往上滑，false则整个layout往下滑
      * @param listener
      */
     public void slideContent(float slideHeight, boolean slideup, final Animation.AnimationListener listener)
     {
          if (animationLayout != null)
          {
               TranslateAnimation moveAnimation = null;
               // Sliding up moves from 0 to -slideHeight and sliding down from -slideHeight back
               // to 0, so a down slide undoes an earlier up slide of the same height.
               if (slideup)
               {
                    moveAnimation = new TranslateAnimation(0, 0, 0, -slideHeight);
               }
               else
               {
                    moveAnimation = new TranslateAnimation(0, 0, -slideHeight, 0);
               }
               if (listener != null)
               {
                    moveAnimation.setAnimationListener(listener);
               }
               moveAnimation.setDuration(300);
               // fillAfter keeps the drawn offset after the animation ends; the views' layout
               // positions stay unchanged.
               moveAnimation.setFillAfter(true);
               animationLayout.startAnimation(moveAnimation);
          }
     }

     public int getStatusBarHeight()
     {
          int statusBarHeight = 0;
          // Looks up the platform's status_bar_height dimension by name; 0 is returned if it is
          // not found.
          int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
          if (resourceId > 0)
          {
               statusBarHeight = getResources().getDimensionPixelSize(resourceId);
          }
          return statusBarHeight;
     }

     public void attachViews(ViewGroup container, ViewGroup contentView, ViewGroup titleView)
     {
          this.container = container;
          this.contentView = contentView;
          // Both views must already have parents; a view without one makes the parent lookup null
          // and the index lookup fails.
          contentParent = (ViewGroup) this.contentView.getParent();
          this.titleView = titleView;
          titleParent = (ViewGroup) this.titleView.getParent();
          // Indices are read before either view is removed; in a shared parent the lower index
          // stays valid and the higher one is correct again once the lower view is back.
          titleIndex = titleParent.indexOfChild(this.titleView);
          contentIndex = contentParent.indexOfChild(this.contentView);

          animationLayout = new LinearLayout(getContext());
          animationLayout.setOrientation(LinearLayout.VERTICAL);
          ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                  ViewGroup.LayoutParams.MATCH_PARENT);
          animationLayout.setLayoutParams(params);
          titleParent.removeView(this.titleView);
          contentParent.removeView(this.contentView);
          // Title gets the fixed title_height, content wraps its own height.
          animationLayout.addView(this.titleView, LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.title_height));
          animationLayout.addView(this.contentView, LinearLayout.LayoutParams.MATCH_PARENT,
                  LinearLayout.LayoutParams.WRAP_CONTENT);
          // The wrapper's height is the sum of the two views' current heights, so both must
          // already be laid out; before the first layout this sum is 0.
          this.container.addView(animationLayout, LinearLayout.LayoutParams.MATCH_PARENT, contentView.getHeight() + titleView.getHeight());
     }

     /**
      * Must follow attachViews. The views go back to their original index in their old parents,
      * with their current layout params.
      */
     public void detachViews()
     {
          // Example in a shared parent with title at 0 and content at 1: both are removed, then
          // title returns to 0 and content to 1, giving the original order.
          container.removeView(animationLayout);
          animationLayout.removeView(titleView);
          animationLayout.removeView(contentView);
          // The lower index goes back first, so the other keeps its place in a shared parent.
          if (titleIndex < contentIndex) titleParent.addView(titleView, titleIndex);
          contentParent.addView(contentView, contentIndex);
          if (titleIndex >= contentIndex) titleParent.addView(titleView, titleIndex);
     }
}
