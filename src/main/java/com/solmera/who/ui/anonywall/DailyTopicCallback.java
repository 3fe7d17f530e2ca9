/*
 * Receives the daily topic download for a DailyTopicFragment. On success it ends the refresh
 * state, stores the model on the fragment, shows the content and redraws it. On error it marks the
 * refresh as failed and, while the fragment is attached, shows a retry view whose click reloads,
 * and hides the content.
 */
package com.solmera.who.ui.anonywall;

import android.view.View;

import com.solmera.framework.refresh.LoadState;
import com.solmera.framework.net.callback.JsonCallback;
import com.solmera.framework.util.DebugLog;
import com.solmera.who.model.DailyTopicModel;

class DailyTopicCallback extends JsonCallback<DailyTopicModel> {

    final DailyTopicFragment fragment;

    DailyTopicCallback(DailyTopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(DailyTopicModel dailyTopicModel) {
        // The model is stored even when it is null; refreshViews then returns early and leaves the
        // views unchanged.
        fragment.forwardFinishAction(LoadState.REFRESH);
        //更新数据
        fragment.topic = dailyTopicModel;
        fragment.hidePart();
        fragment.rootView.setVisibility(View.VISIBLE);
        //更新VIEW
        fragment.refreshViews();
    }

    @Override
    public void onError(Throwable e1) {
        super.onError(e1);
        fragment.forwardErrorAction(LoadState.REFRESH);
        DebugLog.logDebugTag("MSG", " onHasAnyException ");
        // getActivity is null once the fragment is detached, so the retry view and content hiding
        // are skipped in that case.
        if (fragment.getActivity() != null) {
            fragment.showNoNetwork(new RetryClickListener(this));
            fragment.rootView.setVisibility(View.GONE);
        }
    }
}
