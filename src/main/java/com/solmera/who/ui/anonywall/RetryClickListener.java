/*
 * Reloads the daily topic of the callback's fragment when the retry view is clicked, starting a
 * fresh download.
 */
package com.solmera.who.ui.anonywall;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final DailyTopicCallback callback;

    RetryClickListener(DailyTopicCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.fragment.loadData();
    }
}
