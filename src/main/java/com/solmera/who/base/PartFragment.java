package com.solmera.who.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmera.framework.refresh.LoadState;
import com.solmera.framework.refresh.PullRefreshListener;
import com.solmera.who.R;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * function: 统一处理Fragment异步请求的状态的Part
 */
public class PartFragment extends Fragment implements PullRefreshListener, TitleBarListener {

    /**
     * The part view and its two text views exist only after createContentLayout has run; every
     * show and hide method below dereferences them without a null check.
     */
    private View partView;
    private TextView contentText;
    private TextView buttonText;

    /**
     * Part的默认绘制
     *
     * @param context
     * @param fragmentRoot
     */
    public View createContentLayout(Context context, View fragmentRoot) {
        // The fragment root is added first and the part view second, so the part view draws on top
        // and covers the content while visible.
        RelativeLayout contentLayout = new RelativeLayout(context);
        contentLayout.setTag("rootView");
        // A root without layout params is given MATCH_PARENT on both axes so it fills the wrapper.
        ViewGroup.LayoutParams fragmentRootParams = fragmentRoot.getLayoutParams();
        if (fragmentRootParams == null) {
            fragmentRootParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        partView = LayoutInflater.from(context).inflate(R.layout.layout_part_default, null);
        contentText = (TextView) partView.findViewById(R.id.tex_content);
        buttonText = (TextView) partView.findViewById(R.id.tex_button);
        // An inflated view with a null parent usually has no layout params; when it has some, only
        // the height is forced to MATCH_PARENT and the width is kept.
        ViewGroup.LayoutParams layoutParams = partView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        contentLayout.addView(fragmentRoot, fragmentRootParams);
        contentLayout.addView(partView, layoutParams);
        return contentLayout;
    }

    public void hidePart() {
        partView.setVisibility(View.GONE);
    }

    public void showNoNetwork(View.OnClickListener l) {
        // getResources() is read before anything is touched, so nothing changes when it returns
        // null.
        if (getResources() != null) {
            partView.setVisibility(View.VISIBLE);
            buttonText.setVisibility(View.GONE);
            contentText.setVisibility(View.VISIBLE);
            partView.setBackgroundColor(Color.WHITE);
            Drawable drawableTop = getResources().getDrawable(R.drawable.part_icon_no_net);
            drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
            contentText.setCompoundDrawables(null, drawableTop, null, null);
        /* content */
            String content = getString(R.string.part_no_net);
            Spannable sp = new SpannableString(content);
            // The larger 21dp size covers characters 0 to 4 of the string; a string shorter than
            // four characters makes setSpan throw.
            sp.setSpan(new AbsoluteSizeSpan(21, true), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentText.setText(sp);
            // The whole part view takes the click here, while showPartWithOptions clears it and
            // puts the listener on the button instead.
            partView.setOnClickListener(l);
        }
    }

    /**
     * shows the part page with the given drawable, text and button
     *
     * @param drawableTopId
     * @param contentId
     * @param buttonId
     * @param l
     */
    public void showPart(int drawableTopId, int contentId, int buttonId, View.OnClickListener l) {
        showPartWithOptions(drawableTopId, contentId, buttonId, l, false);
    }

    public void showPartWithOptions(int drawableTopId, int contentId, int buttonId, View.OnClickListener l, boolean isShowTitleImmediate) {
        if (getResources() != null) {
            partView.setVisibility(View.VISIBLE);
            // The content text shows whenever a text id is given; without one it is hidden, though
            // a drawable is still applied.
            contentText.setVisibility(contentId != 0 ? View.VISIBLE : View.GONE);
            buttonText.setVisibility(buttonId != 0 ? View.VISIBLE : View.GONE);
            partView.setBackgroundColor(Color.WHITE);
            // Clearing the listener stops a click handler left by showNoNetwork from staying on
            // the whole view.
            partView.setOnClickListener(null);
            if (drawableTopId != 0) {
                Drawable drawableTop = getResources().getDrawable(drawableTopId);
                drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
                contentText.setCompoundDrawables(null, drawableTop, null, null);
            }
            if (contentId != 0) {
                final String content = getString(contentId);
                if (!isShowTitleImmediate) {
                    // enlarge the first line when the text has several lines
                    int pos = content.indexOf("\n");
                    // Text without a newline gets no span; with one, only the part before the
                    // first newline is sized 21dp, e.g. "Oops\nretry" enlarges "Oops".
                    if (pos != -1) {
                        Spannable sp = new SpannableString(content);
                        sp.setSpan(new AbsoluteSizeSpan(21, true), 0, pos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        contentText.setText(sp);
                    } else {
                        contentText.setText(content);
                    }
                } else {
                    contentText.setText(content);
                }
            }
            if (buttonId != 0) {
                buttonText.setText(buttonId);
                buttonText.setOnClickListener(l);
            }
        }
    }

    /*
     * implements TitleBarListener
     */
    @Override
    public void bindLeftClick(TextView leftText) {
    }


    @Override
    public void initMiddleText(TextView middleText) {
    }

    @Override
    public void initRightText(TextView rightText) {
    }

    @Override
    public void initPageIndicator(CirclePageIndicator page_indicator) {
    }

    // forwarded to the activity if it handles load actions
    public void requestReload() {
        // Forwards only when the host activity also implements PullRefreshListener; otherwise the
        // call is dropped silently.
        if (getActivity() != null && getActivity() instanceof PullRefreshListener) {
            ((PullRefreshListener) getActivity()).onRefresh();
        }
    }

    public void requestRefresh() {
        if (getActivity() != null && getActivity() instanceof PullRefreshListener) {
            ((PullRefreshListener) getActivity()).onStart(LoadState.REFRESH);
        }
    }

    /***
     * forwarded to the activity if it handles load actions
     */
    public void forwardLoadAction(LoadState state) {
        if (getActivity() != null && getActivity() instanceof PullRefreshListener) {
            ((PullRefreshListener) getActivity()).onStart(state);
        }
    }

    /*
     * forwarded to the activity if it handles load actions
     * @param state
     */
    public void forwardFinishAction(LoadState state) {
        if (getActivity() != null && getActivity() instanceof PullRefreshListener) {
            ((PullRefreshListener) getActivity()).onFinish(state);
        }
    }

    public void notifyRefreshDone() {
        // The end of a refresh is reported as a finish with the REFRESH state.
        forwardFinishAction(LoadState.REFRESH);
    }

    /***
     * forwarded to the activity if it handles load actions
     *
     * @param state
     */
    public void forwardErrorAction(LoadState state) {
        if (getActivity() != null && getActivity() instanceof PullRefreshListener) {
            ((PullRefreshListener) getActivity()).onError(state);
        }
    }

    public void notifyRefreshFailed() {
        // A failed refresh is reported as an error with the REFRESH state.
        forwardErrorAction(LoadState.REFRESH);
    }

    /*
     * implements PullRefreshListener: start, finish, error and empty result of a load
     */
    @Override
    public void onStart(LoadState state) {
        forwardLoadAction(state);
    }

    @Override
    public void onFinish(LoadState state) {
        forwardFinishAction(state);
    }

    @Override
    public void onError(LoadState state) {
        forwardErrorAction(state);
    }

    @Override
    public void onRefresh() {
        requestReload();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // keeps the saved state bundle from being empty
        outState.putString("fixed_empty_bug", "fixed_empty_bug");
        super.onSaveInstanceState(outState);
    }
}
