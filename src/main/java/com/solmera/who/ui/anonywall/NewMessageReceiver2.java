package com.solmera.who.ui.anonywall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solmera.framework.util.DebugLog;
import com.solmera.who.ui.home.MainTabActivity;

class NewMessageReceiver2 extends BroadcastReceiver {
    final AnonyWallFragment fragment;

    NewMessageReceiver2(AnonyWallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra gives 0, which hides the new-message bar.
        fragment.newMessageNum = intent.getLongExtra("extra_anony_message_num", 0);
        DebugLog.logDebug("new message:" + fragment.newMessageNum);
        fragment.refreshNewMessageBar();
        // The tab badge is updated only when the host is MainTabActivity.
        if(fragment.getActivity() instanceof MainTabActivity) {
            ((MainTabActivity) fragment.getActivity()).setMessageCount(fragment.newMessageNum);
        }
    }
}
