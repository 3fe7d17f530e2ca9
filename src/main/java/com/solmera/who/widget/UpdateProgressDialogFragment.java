/*
 * Full-screen, non-cancellable dialog that shows update download progress. When created with an
 * activity, it inflates its layout, keeps the progress bar and text, and registers an
 * UpdateProgressReceiver for ACTION_UPDATE broadcasts. That receiver writes into those two fields
 * and dismisses the fragment when the download ends. onDestroy unregisters the receiver.
 */
package com.solmera.who.widget;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solmera.who.R;
import com.solmera.who.util.AppUpdateDownloader;

public class UpdateProgressDialogFragment extends DialogFragment
{
    /**
     * Package-visible so UpdateProgressReceiver can update them; they are set only in
     * onCreateDialog.
     */
    ProgressBar progressBar = null;
    TextView    progressText = null;
    private BroadcastReceiver progressReceiver = null;

    /* (non-Javadoc)
     * @see android.support.v4.app.DialogFragment#onCreateDialog(android.os.Bundle)
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = null;
        
        // Without an activity, the default dialog is used and no receiver is registered.
        if (this.getActivity() == null)
        {
            dialog = super.onCreateDialog(savedInstanceState);
        }
        else
        {
            dialog = new Dialog(this.getActivity(), R.style.popup_dialog);
            // Neither back presses nor outside touches close it, so closing is left to code such
            // as the receiver's dismiss.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            
            LayoutInflater inflater = (LayoutInflater)this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogView = inflater.inflate( R.layout.update_progress_dialog_fragment_layout, null);            
            dialog.setContentView(dialogView);
            dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            
            progressBar = (ProgressBar)dialogView.findViewById(R.id.update_progressbar);
            progressText = (TextView)dialogView.findViewById(R.id.progress_tv);
            
            // Registered after the views are found, since the receiver writes to them.
            registerProgressReceiver();
        }
        
        return dialog;
    }
    
    private void registerProgressReceiver()
    {
        progressReceiver = new UpdateProgressReceiver( this);            
        IntentFilter intentFilter = new IntentFilter(AppUpdateDownloader.ACTION_UPDATE);
        this.getActivity().registerReceiver(progressReceiver, intentFilter);
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        
        this.getActivity().unregisterReceiver(progressReceiver);
    }
}
