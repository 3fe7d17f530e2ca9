package com.solmera.who.base;

import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;

/**
 * Lets the host bind its title bar views: left, middle and right texts and the page indicator.
 */
public interface TitleBarListener {
    /**
     * KnBaseActivity calls these in this order after setContentView, passing views from its title
     * bar.
     */
    void bindLeftClick(TextView leftText);

    void initMiddleText(TextView middleText);

    void initRightText(TextView rightText);

    void initPageIndicator(CirclePageIndicator pageIndicator);
}
