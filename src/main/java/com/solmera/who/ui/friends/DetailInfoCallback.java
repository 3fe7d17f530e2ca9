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
		// Only logs a null entity; the next line still dereferences it and would throw.
		DebugLog.logDebug("entity == null? " + (entity == null));
		if (entity.result != null) {
			activity. bindDetailInfo(entity);
		}
	}
}
