/*
 * Sets the result before calling finish so the launching activity's onActivityResult receives
 * RESULT_OK. The listener keeps the activity for its whole lifetime.
 */
package com.solmera.who.ui.friends;

import android.app.Activity;
import android.view.View;

/**
 * Finish {@code DetailInfoBaseAc}'s subclass with {@code Activity#RESULT_OK}
 * state.
 */
class FinishOnClickListener implements View.OnClickListener {
    final DetailInfoBaseAc activity;

    FinishOnClickListener(DetailInfoBaseAc activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
