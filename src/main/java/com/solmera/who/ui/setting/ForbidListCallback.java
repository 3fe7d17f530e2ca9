/*
 * Fills the shielded-session list from the server's map of session id to message, and marks each
 * session as forbidden in the database.
 */
package com.solmera.who.ui.setting;

import android.view.View;

import com.solmera.framework.net.callback.JsonCallback;
import com.solmera.who.model.ForbidMessageModel;
import com.solmera.who.model.ForbidMessageModel.ForbidMessage;

import java.sql.SQLException;

class ForbidListCallback extends JsonCallback<ForbidMessageModel> {
	final ForbidListFragment forbidList;

	ForbidListCallback(ForbidListFragment forbidList) {
		this.forbidList = forbidList;
	}

	@Override
	public void onSuccess(ForbidMessageModel t) {
		if (t.result != null) {
			for (Long id : t.result.keySet()) {
				ForbidMessage forbidMessage = t.result.get(id);
				// The key is copied into sess_id because the unshield request and the later
				// database update read the id from the message.
				forbidMessage.sess_id = id;
				try {
					// A database failure is only logged; the message is still added to the list.
					forbidList.sessionDao.updateForbid(true, id);
				} catch (SQLException e) {
					e.printStackTrace();
				}
				// Entries are appended rather than replacing earlier ones, so a second load would
				// add duplicates.
				forbidList.forbidMessages.add(forbidMessage);
			}
			forbidList.adapter.notifyDataSetChanged();
		}
		// This check also runs when result is null, so an empty reply shows the empty view.
		if (forbidList.forbidMessages.size() == 0) {
			forbidList.emptyView.setVisibility(View.VISIBLE);
		}
	}
}
