/*
 * Handles the login reply that follows a password reset. When the reply carries user data, it
 * stores the session in preferences, saves the owner user and opens the main tab screen. Otherwise
 * it shows the server's error text. The fragment's loading overlay is hidden in both cases, and
 * also on a network error.
 */
package com.solmera.who.ui.login;

import android.content.Intent;

import com.solmera.framework.net.callback.JsonCallback;
import com.solmera.framework.util.ToastUtil;
import com.solmera.who.db.OrmDataHelper;
import com.solmera.who.db.dao.UserDao;
import com.solmera.who.model.LoginModel;
import com.solmera.who.ui.home.MainTabActivity;
import com.solmera.who.util.PreferenceUtils;

class AutoLoginCallback extends JsonCallback<LoginModel> {
    final FindPwdFragment fragment;

    AutoLoginCallback(FindPwdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public synchronized void onSuccess(LoginModel result) {

        if (result != null && result.result != null) {
            // When the stored uid differs from the returned uid, every local table is cleared
            // before the new session values are written, so tables filled for the earlier uid are
            // not kept.
            if (PreferenceUtils.getUid(fragment.getActivity()) != result.result.uid) {
                OrmDataHelper.getInstance(fragment.getActivity()).cleanAllTable(fragment.getActivity());
            }
            PreferenceUtils.setToken(fragment.getActivity(), result.result.token);
            PreferenceUtils.setUid(fragment.getActivity(), result.result.uid);
            PreferenceUtils.setPhone(fragment.getActivity(), result.result.secret);

            UserDao.getInstance(fragment.getActivity()).saveOwnerUser(result.result);

            // Cleared on each login so the contacts are treated as not yet loaded for this
            // session.
            PreferenceUtils.setHasLoadedAllContacts(fragment.getActivity(), false);

            Intent intent = new Intent(fragment.getActivity(), MainTabActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainTabActivity forward and closes any
            // activities above it in the task.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            fragment.startActivity(intent);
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
    }
}
