/*
 * Writes a refreshed person's labels and info into the list entry at the fragment's personIndex
 * and redraws the list; a failure is only printed.
 */
package com.solmera.who.ui.friends;

import com.solmera.framework.net.callback.JsonCallback;
import com.solmera.who.model.FriendsTagModel.Person;

class PersonInfoCallback extends JsonCallback<PersonInfoResponse>{

	final FriendsFragment2 fragment;

	PersonInfoCallback(FriendsFragment2 friendsFragment2) {
		this.fragment = friendsFragment2;
	}

	@Override
	public void onSuccess(PersonInfoResponse t) {
		if (t.code == 0 && t.result != null) {
			// personIndex is the row last opened through ItemClickListener.
			Person info = fragment.persons.get(fragment.personIndex);
			if (info != null) {
				info.label = t.result.label;
				info.info = t.result.info;
				fragment.adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onError(Throwable t) {
		t.printStackTrace();
	}
}
