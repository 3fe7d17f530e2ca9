/*
 * Full-screen variant of the title-bar activity, whose left title text gets its own click
 * listener.
 */
package com.solmera.who.base;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * KnBaseActivity without the status bar; the left title text closes it.
 */
public class KnBaseFullScreenActivity extends KnBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void bindLeftClick(TextView leftText) {
        super.bindLeftClick(leftText);
        // This replaces the finish listener set by super but keeps the back text and visibility
        // that super set.
        leftText.setOnClickListener(new FinishClickListener2(this));
    }
}
