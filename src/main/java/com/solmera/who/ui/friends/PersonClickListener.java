/*
 * Row click handler created on each bind with the row's position. It stores that position as the
 * fragment's selectedIndex and opens the detail screen for that person's secret from the fragment.
 */
package com.solmera.who.ui.friends;

import android.view.View;

import com.solmera.framework.util.DebugLog;

class PersonClickListener implements View.OnClickListener {
	
	final PersonListAdapter adapter;
	final int position;
	
	PersonClickListener(PersonListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {

		DebugLog.logDebugTag("MSG", "secret in listener is "
				+ adapter.owner.persons.get(position).info.secret);
		adapter.owner.fragment.selectedIndex = position;
		// 跳转到详情界面
		DetailInfoBaseAc.startForResult(adapter.owner.fragment, adapter.owner.persons
				.get(position).info.secret, 17);

	}

}
