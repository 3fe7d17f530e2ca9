package com.solmera.who.ui.friends;

import com.solmera.framework.net.callback.JsonCallback;
import com.solmera.framework.util.DebugLog;
import com.solmera.who.model.FriendsDetailInfoModel;

/**
 * Shows friend details once the detail request returns a result.
 */
class DetailInfoCallback extends JsonCallback<FriendsDetailInfoModel> {
	private final FriendsDetailInfoActivity activity;

	DetailInfoCallback(FriendsDetailInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(final Throwable t) {
		t.printStackTrace();
	}

	@Override
	public void onSuccess(final FriendsDetailInfoModel entity) {
		// Logs a null entity; the check below skips binding when it is null.
		DebugLog.logDebug("entity == null? " + (entity == null));
		if (entity != null && entity.result != null) {
			activity. bindDetailInfo(entity);
		}
	}
}
