/*
 * Checks the owner's profile info in a tag-list response. If every listed detail field (hair,
 * face, food, height, weight, income, pet) is unset, it opens DetailInfoAc for the owner's sex so
 * those details can be filled in. Errors are only printed.
 */
package com.solmera.who.ui.login;

import android.text.TextUtils;

import com.solmera.framework.net.callback.JsonCallback;
import com.solmera.framework.util.DebugLog;
import com.solmera.who.db.dao.UserDao;
import com.solmera.who.model.PersonInfo;
import com.solmera.who.model.TagListModel;
import com.solmera.who.model.User;
import com.solmera.who.ui.me.DetailInfoAc;

class SelfInfoCallback extends JsonCallback<TagListModel> {

	final SetGenderActivity activity;

	SelfInfoCallback(SetGenderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(TagListModel tagListModel) {
		if (tagListModel != null && tagListModel.code == 0 && tagListModel.result != null) {
			DebugLog.logDebugTag("MSG", "main tab ac request self detail info ");
			PersonInfo personInfo = tagListModel.result.info;
			// Numeric fields count as unset at zero or below, and text fields count as unset when
			// empty; a single filled field skips the launch.
			if (personInfo != null && personInfo.hair <= 0 && personInfo.face <= 0 && personInfo.food <= 0 && TextUtils.isEmpty(personInfo.height) && TextUtils.isEmpty(personInfo.weight) && personInfo.income <= 0 && personInfo.pet <= 0) {
				User user = UserDao.getInstance(activity).queryOwnerUser();
				// Used as the sex when no owner user is stored.
				int sex = 1;
				if (user != null) {
					sex = user.sex;
				}
				DetailInfoAc.launch(activity, sex, true);
			}

		}

	}

	@Override
	public void onError(Throwable e) {
		e.printStackTrace();
	}
}
