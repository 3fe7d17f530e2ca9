package com.solmera.who.ui.contacts.ui;

import com.solmera.who.ui.contacts.manager.ContactManager;
import com.solmera.who.widget.OnRefreshLoadingListener;

/**
 * Retrying from the loading layout's failure view uploads the phone book again.
 */
class FriendsRefreshListener implements OnRefreshLoadingListener {
	final ContactListFragment fragment;

	FriendsRefreshListener(ContactListFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Only one upload runs at a time; a retry while one is still in progress does nothing.
	 */
	@Override
	public void onReload() {
		ContactManager manager = ContactManager.getInstance(fragment.getActivity());
		if (!manager.isRunning()) {
			manager.startUpload(fragment.getActivity());
		}
	}
}
