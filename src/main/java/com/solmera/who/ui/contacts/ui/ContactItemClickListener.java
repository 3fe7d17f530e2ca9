package com.solmera.who.ui.contacts.ui;

import android.view.View;
import android.widget.AdapterView;

import com.solmera.who.ui.contacts.upload.ContactProvider;
import com.solmera.who.ui.friends.DetailInfoBaseAc;

/**
 * Tapping a contact opens the detail page of its user; header rows are not contacts.
 */
class ContactItemClickListener implements AdapterView.OnItemClickListener {
	final ContactListFragment fragment;

	ContactItemClickListener(ContactListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getAdapter().getItem(position);
		// Header rows are not ContactProvider, so they are ignored.
		if (item instanceof ContactProvider) {
			DetailInfoBaseAc.launch(fragment.getActivity(), ((ContactProvider) item).getContact().getUserId());
		}
	}
}
