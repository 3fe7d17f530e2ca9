/*
 * Handles SetGenderActivity's gender update. On code 0 it updates the stored owner user, closes
 * the screen and asks the activity to load the tag list. A nonzero code or a failure shows the
 * server error toast.
 */
package com.solmera.who.ui.login;

import com.solmera.framework.net.callback.JsonCallback;
import com.solmera.framework.util.ToastUtil;
import com.solmera.who.R;
import com.solmera.who.model.DataModel;

class SetGenderCallback extends JsonCallback<DataModel> {

	final SetGenderActivity activity;
	final String gender;
	final int genderCode;

	SetGenderCallback(SetGenderActivity activity, String gender, int genderCode) {
		this.activity = activity;
		this.gender = gender;
		this.genderCode = genderCode;
	}

	@Override
	public void onSuccess(DataModel dataModel) {
		// Re-enabled on every outcome so the user can commit again.
		activity.commitButton.setClickable(true);
		// A refused change keeps the screen open with the error shown, as a failed request does.
		if (dataModel.code != 0) {
			ToastUtil.showShortText(activity, activity.getResources().getString(R.string.server_error));
			return;
		}
		activity.updateOwnerUser(gender, genderCode);
		activity.finish();
		activity.loadTagList();
	}

	@Override
	public void onError(Throwable e) {
		activity.commitButton.setClickable(true);
		e.printStackTrace();
		ToastUtil.showShortText(activity, activity.getResources().getString(R.string.server_error));
	}
}
