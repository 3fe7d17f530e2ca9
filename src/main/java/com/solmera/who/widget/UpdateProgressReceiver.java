/*
 * Copies the download progress from each update broadcast into its fragment's bar and text, and
 * dismisses the fragment when the broadcast type is success or failure.
 */
package com.solmera.who.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solmera.who.R;
import com.solmera.who.util.AppUpdateDownloader;

class UpdateProgressReceiver extends BroadcastReceiver
{
    final UpdateProgressDialogFragment fragment;
    
    UpdateProgressReceiver(UpdateProgressDialogFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // A missing progress reads as 0, and a missing type reads as -1.
        int progressValue = intent.getIntExtra(AppUpdateDownloader.EXTRA_PROGRESS, 0);
        
        fragment.progressBar.setProgress(progressValue);
        fragment.progressText.setText(String.format(fragment.getString(R.string.update_progress_tv), progressValue));
        
        // dismissAllowingStateLoss lets the dialog close even after the activity has saved its
        // state.
        if (intent.getIntExtra(AppUpdateDownloader.EXTRA_TYPE, -1) == AppUpdateDownloader.TYPE_SUCCESS
            || intent.getIntExtra(AppUpdateDownloader.EXTRA_TYPE, -1) == AppUpdateDownloader.TYPE_FAILURE)
        {
            //异步更新完毕,对话框取消
            fragment.dismissAllowingStateLoss();
        }
    }
}
