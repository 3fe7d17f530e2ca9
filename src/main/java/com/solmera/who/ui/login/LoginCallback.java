/*
 * Handles the login reply for LoginFragment. With user data and an attached activity, it stores
 * the token, uid and phone, saves the owner user and opens the main tab screen. A reply without
 * user data shows the server's error text. The loading overlay is hidden in every case, and a
 * network error also shows a short toast.
 */
package com.solmera.who.ui.login;

import android.content.Intent;

import com.solmera.framework.net.callback.JsonCallback;
import com.solmera.framework.util.ToastUtil;
import com.solmera.who.R;
import com.solmera.who.db.OrmDataHelper;
import com.solmera.who.db.dao.UserDao;
import com.solmera.who.model.LoginModel;
import com.solmera.who.ui.home.MainTabActivity;
import com.solmera.who.util.PreferenceUtils;

class LoginCallback extends JsonCallback<LoginModel> {
    final LoginFragment fragment;

    LoginCallback(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public synchronized void onSuccess(LoginModel result) {
        
        // Every step below needs the activity as a context, so the session setup is skipped when
        // the fragment is no longer attached.
        if (result != null && result.result != null && fragment.getActivity() != null) {
            // A returned uid that differs from the stored one clears all local tables before the
            // new session values are stored.
            if (PreferenceUtils.getUid(fragment.getActivity()) != result.result.uid) {
                OrmDataHelper.getInstance(fragment.getActivity()).cleanAllTable(fragment.getActivity());
            }
            PreferenceUtils.setToken(fragment.getActivity(), result.result.token);
            PreferenceUtils.setUid(fragment.getActivity(), result.result.uid);
            PreferenceUtils.setPhone(fragment.getActivity(), result.result.secret);

            UserDao.getInstance(fragment.getActivity()).saveOwnerUser(result.result);
            
            PreferenceUtils.setHasLoadedAllContacts(fragment.getActivity(), false);

            Intent intent = new Intent(fragment.getActivity(), MainTabActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            fragment.startActivity(intent);

            // Finishing the login activity after starting the main screen takes it off the back
            // stack.
            fragment.getActivity().finish();
        } else if (result != null) {
            ToastUtil.showLongText(fragment.getActivity(), result.error);
        }
        fragment.loadingLayout.hideAllStates();
    }

    @Override
    public void onError(Throwable e) {
        fragment.loadingLayout.hideAllStates();
        e.printStackTrace();
        
        // The toast is shown only while attached, because getString and the toast both need the
        // fragment's context.
        if (fragment.getActivity() != null) {
            ToastUtil.showShortText(fragment.getActivity(), fragment.getString(R.string.net_error));
        }
    }
}
