/*
 * Opens the detail screen for one list row and records the row position in the fragment's
 * personIndex, which PersonInfoCallback later uses to update that same row.
 */
package com.solmera.who.ui.friends;

import android.view.View;

import com.solmera.framework.util.DebugLog;

class ItemClickListener implements View.OnClickListener{

	final FriendsListAdapter adapter;
	final int position;
	
	ItemClickListener(FriendsListAdapter friendsListAdapter, int position) {
		this.adapter = friendsListAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		DebugLog.logDebugTag("MSG",
				"secret in listener is "
						+ adapter.persons.get(position).info.secret);
		adapter.fragment.personIndex = position;
		DetailInfoBaseAc.launch(adapter.context,
				adapter.persons.get(position).info.secret);
	}

}
