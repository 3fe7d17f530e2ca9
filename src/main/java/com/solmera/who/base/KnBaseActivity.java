package com.solmera.who.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.solmera.framework.refresh.LoadState;
import com.solmera.framework.refresh.PullRefreshListener;
import com.solmera.who.R;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * Activity with the app's title bar above its content: left (back), middle (title) and right
 * texts, a page indicator, and a loading spinner driven by the fragments' load actions.
 */
public class KnBaseActivity extends FragmentActivity implements TitleBarListener, PullRefreshListener {
    protected View topBar;
    protected TextView leftText;
    protected TextView middleText;
    protected TextView rightText;
    protected CirclePageIndicator pageIndicator;
    private View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must come before any setContentView, which subclasses call after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    /**
     * The given layout goes below the title bar; the title views are then handed to the init
     * methods, which subclasses override.
     */
    @Override
    public void setContentView(int layoutResID) {
        // Inflated without a parent, so the root's own layout params are not applied; the window's
        // content frame sizes it.
        View root = getLayoutInflater().inflate(R.layout.ac_base, null);
        // attach true puts the subclass layout inside base_content, with its layout params
        // applied.
        getLayoutInflater().inflate(layoutResID, (ViewGroup) root.findViewById(R.id.base_content), true);
        super.setContentView(root);
        topBar = root.findViewById(R.id.title_bar);
        leftText = (TextView) topBar.findViewById(R.id.tex_left);
        middleText = (TextView) topBar.findViewById(R.id.tex_middle);
        rightText = (TextView) topBar.findViewById(R.id.tex_right);
        pageIndicator = (CirclePageIndicator) topBar.findViewById(R.id.title_indicator);
        loadingView = topBar.findViewById(R.id.title_progress);
        // The init hooks run only after every title view is found, so overrides may use the
        // fields; they run again on each setContentView.
        bindLeftClick(leftText);
        initMiddleText(middleText);
        initRightText(rightText);
        initPageIndicator(pageIndicator);
    }

    public View getTopBar() {
        return topBar;
    }

    @Override
    public void bindLeftClick(TextView leftText) {
        leftText.setVisibility(View.VISIBLE);
        leftText.setText(R.string.back);
        leftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initMiddleText(TextView middleText) {
        middleText.setVisibility(View.VISIBLE);
    }

    @Override
    public void initRightText(TextView rightText) {
        // Hidden in the layout; shown once a subclass takes it over through this method.
        rightText.setVisibility(View.VISIBLE);
    }

    @Override
    public void initPageIndicator(CirclePageIndicator pageIndicator) {
    }

    /**
     * state is not used here.
     */
    public void startLoading(LoadState state) {
        // loadingView is null until setContentView, so load callbacks before it do nothing.
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public void stopLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /*
     * implements PullRefreshListener: the fragments forward their load actions here
     */
    @Override
    public void onStart(LoadState state) {
        startLoading(state);
    }

    @Override
    public void onFinish(LoadState state) {
        stopLoading();
    }

    @Override
    public void onError(LoadState state) {
        stopLoading();
    }

    @Override
    public void onRefresh() {
        // A refresh request also hides the spinner.
        stopLoading();
    }
}
