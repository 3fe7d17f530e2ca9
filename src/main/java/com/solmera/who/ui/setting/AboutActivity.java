/*
 * Hosts the about screen's fragment and runs the update flow it triggers. AboutFragment calls
 * showUpdateDialog, and that dialog's cancel and update buttons both report to onClick here.
 * Choosing update shows a progress dialog fragment and starts AppUpdateDownloader with the URL
 * from the shared WelcomeAc.updateApkInfo, then closes the message dialog. The dialog field holds
 * the latest message dialog, so showUpdateDialog must run before onClick.
 */
package com.solmera.who.ui.setting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.solmera.who.R;
import com.solmera.who.base.KnBaseActivity;
import com.solmera.who.base.MessageDialog;
import com.solmera.who.model.UpdateApkModel;
import com.solmera.who.ui.WelcomeAc;
import com.solmera.who.util.AppUpdateDownloader;
import com.solmera.who.widget.UpdateProgressDialogFragment;

public class AboutActivity extends KnBaseActivity implements View.OnClickListener {
    private MessageDialog dialog;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        // After recreation the fragment manager restores the fragment under this tag, so the
        // lookup keeps a second copy from being added.
        AboutFragment fragment = (AboutFragment) getSupportFragmentManager().findFragmentByTag("AboutFragment");
        if (fragment == null) {
            fragment = new AboutFragment();
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, fragment, "AboutFragment");
            transaction.commit();
        }
    }

    @Override
    public void initMiddleText(TextView textView) {
        textView.setText(R.string.about);
    }

    public void showUpdateDialog(UpdateApkModel updateApkModel) {
        // Both buttons use this activity as their listener, and onClick tells them apart by view
        // id.
        dialog = MessageDialog.create(this);
        dialog.setMessage(updateApkModel.result.msg);
        dialog.setLeftButton(getString(R.string.cancel), this);
        dialog.setRightButton(getString(R.string.update), this);
        dialog.show();
    }

    private void showProgressDialog() {
        // Any progress dialog already shown under the same tag is removed in the same transaction,
        // so at most one is shown; show(ft, tag) adds the new one and commits.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("update_progress_dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        new UpdateProgressDialogFragment().show(ft, "update_progress_dialog");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tex_left:
                dialog.dismiss();
                break;
            case R.id.tex_right:
                showProgressDialog();
                // The URL is read from the static WelcomeAc.updateApkInfo, not from the model
                // passed to showUpdateDialog, so that static must still hold a result here.
                AppUpdateDownloader.create(this).start(WelcomeAc.updateApkInfo.result.url);
                dialog.dismiss();
                break;
        }
    }
}
