/*
 * Shows the app version and offers three actions: install an update, open the app's store page,
 * and replay the guide. onActivityCreated reads the version name from the package manager, then
 * checks the static WelcomeAc.updateApkInfo. If that already holds a result, the update row
 * becomes clickable at once; otherwise the update marker is hidden and checkUpdate asks the
 * server. The reply reaches UpdateCheckCallback, which writes the static and sets the same marker,
 * label and listener through the package-private fields.
 */
package com.solmera.who.ui.setting;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmera.framework.net.request.DownloadTask;
import com.solmera.framework.util.ToastUtil;
import com.solmera.who.ApiUrls;
import com.solmera.who.R;
import com.solmera.who.base.PartFragment;
import com.solmera.who.model.UpdateApkModel;
import com.solmera.who.ui.Guide;
import com.solmera.who.ui.WelcomeAc;

public class AboutFragment extends PartFragment implements View.OnClickListener {
    private TextView versionName, marketButton, welcomeButton;
    View updatePoint;
    TextView updateText;
    View updateLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, null);
        versionName = (TextView) view.findViewById(R.id.tex_version_name);
        marketButton = (TextView) view.findViewById(R.id.tex_goto_market);
        welcomeButton = (TextView) view.findViewById(R.id.tex_go_welcome);
        updateText = (TextView) view.findViewById(R.id.tex_update);
        updatePoint = view.findViewById(R.id.img_update_point);
        updateLayout = view.findViewById(R.id.layout_update);
        marketButton.setOnClickListener(this);
        welcomeButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        try {
            // Looks up the app's own package. NameNotFoundException, which checkUpdate also
            // declares, is caught below, and in that case the views keep their inflated state.
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            versionName.setText(String.format(getString(R.string.version_name), pInfo.versionName));
            // A stored result skips the network call. The click listener is set only in this
            // branch or by UpdateCheckCallback, so the row does nothing until an update is known.
            if (WelcomeAc.updateApkInfo != null && WelcomeAc.updateApkInfo.result != null) {
                updateText.setText(R.string.click_update);
                updateLayout.setOnClickListener(this);
            } else {
                updatePoint.setVisibility(View.GONE);
                checkUpdate();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        super.onActivityCreated(savedInstanceState);
    }

    public void checkUpdate() throws PackageManager.NameNotFoundException {
        DownloadTask downloadTask = new DownloadTask(ApiUrls.getInstance(getActivity()).getSystemAndroidUrl());
        PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
        // Sends the integer versionCode, not the version name, as the version parameter;
        // versionCode 23 goes out as 23.
        downloadTask.addParam("version", Integer.valueOf(pInfo.versionCode));
        // The callback keeps a reference to this fragment and updates its fields when an
        // UpdateApkModel reply arrives.
        downloadTask.setHandler(new UpdateCheckCallback(this).setType(UpdateApkModel.class));
        downloadTask.execute(getActivity());
    }

    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // This row is clickable only once an update is known, and the host must be
            // AboutActivity for the cast in this branch to succeed.
            case R.id.layout_update:
                ((AboutActivity) getActivity()).showUpdateDialog(WelcomeAc.updateApkInfo);
                break;
            case R.id.tex_goto_market:
                try {
                    // A market: URI opens the store page for this package; with no app to handle
                    // it, startActivity throws ActivityNotFoundException and a toast is shown
                    // instead.
                    Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.showShortRes(getActivity(), R.string.donot_find_market);
                }
                break;
            case R.id.tex_go_welcome:
                intent = new Intent(getActivity(), Guide.class);
                startActivity(intent);
                break;
        }
    }

}
