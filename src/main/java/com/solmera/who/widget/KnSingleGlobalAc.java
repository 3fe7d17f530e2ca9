/*
 * Shows a message in a dialog-styled activity with one confirm button, centred, and as wide as the
 * screen less 40 dp, which the back key cannot close. The text comes from the "msg" extra and the
 * "2login" extra is kept in fromLogin; the static isShowing flag is true from onCreate until
 * onDestroy. Taps on the button go to a SingleClickListener built around this activity, and
 * redirectToLogin is package-visible for other classes to call.
 */
package com.solmera.who.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.solmera.framework.util.DensityUtil;
import com.solmera.framework.util.DeviceInfo;
import com.solmera.who.R;
import com.solmera.who.socket.PushSocketService;
import com.solmera.who.ui.login.LoginAc;
import com.solmera.who.util.PreferenceUtils;

public class KnSingleGlobalAc extends Activity{
    public static boolean isShowing = false;
    private TextView messageView;
    private TextView sureView;
    boolean fromLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.ac_single_dialog);
        isShowing = true;
        // False when the "2login" extra is absent.
        fromLogin = getIntent().getBooleanExtra("2login",false);
        messageView = (TextView) findViewById(R.id.text);
        String message = getIntent().getStringExtra("msg");
        messageView.setText(message);

        sureView = (TextView)findViewById(R.id.tex_single);
        sureView.setText(R.string.sure);

        sureView.setOnClickListener(new SingleClickListener(this));

        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        DisplayMetrics metrics = DeviceInfo.getDisplayMetrics2(this);
        // Width is screen width minus 40 dp, e.g. 1080 - 120 = 960 px at density 3.
        params.width = metrics.widthPixels - DensityUtil.dpToPx(40, this);
        window.setAttributes(params);
        super.onCreate(savedInstanceState);
    }

    final void redirectToLogin() {
        // Only when no user is logged in does it stop the push socket service, clear the stored
        // token to an empty string and open the login screen in a fresh task.
        if (!LoginAc.isLoggedIn()) {
            stopService(new Intent(this, PushSocketService.class));
            PreferenceUtils.setToken(KnSingleGlobalAc.this, "");

            Intent intent = new Intent(KnSingleGlobalAc.this,
                    LoginAc.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Consumes the back key press, so this dialog closes only through its button or other
        // code.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }

    @Override
    protected void onDestroy() {
        isShowing = false;
        super.onDestroy();
    }
}
