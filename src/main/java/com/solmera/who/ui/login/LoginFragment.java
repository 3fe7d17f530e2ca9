/*
 * Phone and password login form. Two watchers re-check the input on each edit and set the login
 * button's selected state, which onClick checks before calling doLogin. doLogin posts the
 * credentials and shows the loading overlay, and LoginCallback hides it. The overlay's reload
 * action calls doLogin again through RetryLoginListener. Two links open the password recovery and
 * registration screens, and the clear icon empties the phone field.
 */
package com.solmera.who.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmera.framework.net.request.DownloadTask;
import com.solmera.who.ApiUrls;
import com.solmera.who.R;
import com.solmera.who.base.PartFragment;
import com.solmera.who.model.LoginModel;
import com.solmera.who.widget.LoadingLayout;

public class LoginFragment extends PartFragment implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

    private EditText phoneEdit = null;
    private EditText passwordEdit = null;
    /**
     * Package-visible because the watchers set its selected state.
     */
    Button loginButton = null;
    private TextView forgetPwdLink = null;
    private TextView registerLink = null;
    /**
     * Package-visible because LoginPhoneWatcher toggles its visibility.
     */
    ImageView clearPhoneIcon = null;
    /**
     * Package-visible because LoginCallback hides it when a reply or an error arrives.
     */
    LoadingLayout loadingLayout = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_login, null);
        loadingLayout = (LoadingLayout) view.findViewById(R.id.load_content);

        phoneEdit = (EditText) view.findViewById(R.id.login_phone_num_edt);
        passwordEdit = (EditText) view.findViewById(R.id.login_passwd_edt);
        loginButton = (Button) view.findViewById(R.id.login_btn);
        forgetPwdLink = (TextView) view.findViewById(R.id.login_forget_passwd_tv);
        registerLink = (TextView) view.findViewById(R.id.login_register_imv);
        clearPhoneIcon = (ImageView) view.findViewById(R.id.login_cancel_icon_imv);

        loginButton.setOnClickListener(this);
        forgetPwdLink.setOnClickListener(this);
        registerLink.setOnClickListener(this);
        clearPhoneIcon.setOnClickListener(this);

        setupRefresh();
        bindTextWatchers();
        return view;
    }

    private void bindTextWatchers() {
        phoneEdit.addTextChangedListener(new LoginPhoneWatcher(this));
        passwordEdit.addTextChangedListener(new LoginPasswordWatcher(this));
    }

    private void setupRefresh() {
        loadingLayout.setOnRefreshLoadingListener(new RetryLoginListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.login_cancel_icon_imv:
            // Emptying the field triggers LoginPhoneWatcher, which hides this icon and unselects
            // the login button.
            phoneEdit.setText("");
            break;

        case R.id.login_btn:
            // Selected stands in for enabled; it is true only when isInputValid passed on the last
            // edit.
            if (loginButton.isSelected()) {
                doLogin();
            }
            break;

        case R.id.login_forget_passwd_tv:
            Intent intent = new Intent(getActivity(), FindPwdActivity.class);
            startActivity(intent);
            break;

        case R.id.login_register_imv:
            Intent intent2 = new Intent(getActivity(), RegisterAc.class);
            startActivity(intent2);
            break;
        }
    }

    /**
     * Also called by RetryLoginListener. It reads both fields afresh each time, and the reply is
     * parsed as LoginModel for LoginCallback.
     */
    final void doLogin() {
        String phone = phoneEdit.getEditableText().toString();

        DownloadTask req = new DownloadTask(ApiUrls.getInstance(getActivity()).getLoginUrl());
        req.addParam("phone", phone);
        req.addParam("pwd", passwordEdit.getEditableText().toString());
        req.setHandler(new LoginCallback(this).setType(LoginModel.class)).setBackground(true).execute(getActivity());
        loadingLayout.showLoading();
    }

    final boolean isInputValid() {
        String phone = phoneEdit.getEditableText().toString();
        String password = passwordEdit.getEditableText().toString();

        // The phone must be exactly 11 characters and the password at least 6; with an
        // 11-character phone, "12345" returns false and "123456" returns true.
        return phone.length() == 11 && password.length() >= 6;
    }

    @Override
    public void onGlobalLayout() {

        View r = ((View) (getActivity().findViewById(R.id.fragment_container).getParent()));
        // The difference between the root view's height and the container parent's height; for
        // example, 1920 minus 1100 gives 820, which is above the 250 threshold.
        int heightDiff = r.getRootView().getHeight() - r.getHeight();

        if (heightDiff > 250) {
        }
    }
}
