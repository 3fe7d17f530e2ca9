/*
 * Handles the registration response for the verify-code screen. On code 0 it stores the token, uid
 * and phone, saves the owner user and opens the main tab screen in a fresh task. Any other code
 * shows the server's error text. Both paths first hide the fragment's loading state.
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

class LoginCallback2 extends JsonCallback<LoginModel> {

	final VerifyCodeFragment fragment;

	LoginCallback2(VerifyCodeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public synchronized void onSuccess(LoginModel loginModel) {

		// If the fragment is detached it has no activity to store into or start from, so the whole
		// response is dropped.
		if (fragment.getActivity() != null) {
			fragment.loadingLayout.hideAllStates();
			if (loginModel != null && loginModel.code == 0) {

				// A uid that differs from the stored one means another account logged in, so every
				// local table is cleared before the new user is saved.
				if(PreferenceUtils.getUid(fragment.getActivity()) != loginModel.result.uid){
					OrmDataHelper.getInstance(fragment.getActivity()).cleanAllTable(fragment.getActivity());
				}
				PreferenceUtils.setToken(fragment.getActivity(), loginModel.result.token);
				PreferenceUtils.setUid(fragment.getActivity(), loginModel.result.uid);
				PreferenceUtils.setPhone(fragment.getActivity(), loginModel.result.secret);
				UserDao.getInstance(fragment.getActivity()).saveOwnerUser(loginModel.result);
				PreferenceUtils.setHasLoadedAllContacts(fragment.getActivity(), false);
				Intent intent = new Intent(fragment.getActivity(), MainTabActivity.class);
				// Clearing the task removes the login screens, so back does not return to them.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				fragment.startActivity(intent);
			} else if (loginModel != null) {
				ToastUtil.showLongText(fragment.getActivity(), loginModel.error);
			}
		}
	}

	@Override
	public void onError(Throwable e) {
		fragment.loadingLayout.hideAllStates();
		e.printStackTrace();
	}
}
