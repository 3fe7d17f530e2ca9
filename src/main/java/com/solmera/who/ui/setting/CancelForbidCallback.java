/*
 * Handles a successful unshield reply. It clears the forbid flag for the selected session in the
 * database, removes that message from the fragment's list and shows the empty view once no
 * messages remain.
 */
package com.solmera.who.ui.setting;

import java.sql.SQLException;

import android.view.View;

import com.solmera.framework.net.callback.JsonCallback;

import org.json.JSONObject;

class CancelForbidCallback extends JsonCallback<JSONObject> {
	final ForbidListFragment forbidList;

	CancelForbidCallback(ForbidListFragment forbidList) {
		this.forbidList = forbidList;
	}

	@Override
	public void onSuccess(JSONObject t) {
		try {
			// Reads selectedMessage as set by showCancelDialog. If this update throws, the list is
			// left unchanged, because the removal sits in the same try block.
			forbidList.sessionDao.updateForbid(false,
					forbidList.selectedMessage.sess_id);
			forbidList.forbidMessages.remove(forbidList.selectedMessage);
			forbidList.adapter.notifyDataSetChanged();
			if (forbidList.forbidMessages.size() == 0) {
				forbidList.emptyView.setVisibility(View.VISIBLE);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
