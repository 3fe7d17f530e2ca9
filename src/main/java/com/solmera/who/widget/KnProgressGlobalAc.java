/*
 * Shows a message in a dialog-styled activity with one confirm button, centred, and as wide as the
 * screen less 40 dp. The text comes from the "msg" intent extra, and the static isShowing flag is
 * true from onCreate until onDestroy so other code can check whether such a dialog is open. The
 * confirm button's handling is delegated to a ProgressClickListener built around this activity,
 * while redirectToLogin and loadData are package-visible and not called within this class.
 */
package com.solmera.who.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.solmera.framework.net.request.DownloadTask;
import com.solmera.framework.util.DensityUtil;
import com.solmera.framework.util.DeviceInfo;
import com.solmera.who.ApiUrls;
import com.solmera.who.R;
import com.solmera.who.ui.login.LoginAc;
import com.solmera.who.util.PreferenceUtils;

public class KnProgressGlobalAc extends Activity{
    /**
     * A single flag shared by every instance of this class.
     */
    public static boolean isShowing = false;
    private TextView messageView;
    private TextView sureView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.ac_progress_dialog);
        isShowing = true;


        messageView = (TextView) findViewById(R.id.text);
        // A missing "msg" extra gives null, which shows as empty text.
        String message = getIntent().getStringExtra("msg");
        messageView.setText(message);

        sureView = (TextView)findViewById(R.id.tex_single);
        sureView.setText(R.string.sure);

        sureView.setOnClickListener(new ProgressClickListener(this));

        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        DisplayMetrics metrics = DeviceInfo.getDisplayMetrics2(this);
        // Example: a 1080 px wide screen at density 3 gives 1080 - 120 = 960 px.
        params.width = metrics.widthPixels - DensityUtil.dpToPx(40, this);

        window.setAttributes(params);

        super.onCreate(savedInstanceState);
    }
    final void redirectToLogin() {
        // Acts only when no user is logged in; otherwise it does nothing.
        if (!LoginAc.isLoggedIn()) {
            PreferenceUtils.setToken(KnProgressGlobalAc.this, "");
            Intent intent = new Intent(KnProgressGlobalAc.this,
                    LoginAc.class);
            // NEW_TASK with CLEAR_TASK starts the login screen as the root of a fresh task,
            // removing the activities that were in it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            startActivity(intent);
            KnProgressGlobalAc.this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        isShowing = false;
        super.onDestroy();
    }

    final void  loadData() {
        // Requests the logout URL from ApiUrls; LoadDataCallback receives the response, and the
        // task runs with the application context.
        DownloadTask task = new DownloadTask(ApiUrls.getInstance(
                KnProgressGlobalAc.this).getLogoutUrl());
        task.setHandler(new LoadDataCallback(this));
        task.execute(this
                .getApplicationContext());
    }
}
