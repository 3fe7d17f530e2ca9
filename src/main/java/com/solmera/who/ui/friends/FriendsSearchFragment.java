/*
 * Handles taps on friend search results. The tapped result is looked up in the full friend list
 * from the data_list_key extra. That list and the found index then open the detail screen, and
 * this activity closes.
 */
package com.solmera.who.ui.friends;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.solmera.framework.util.DebugLog;
import com.solmera.who.model.Contact;
import com.solmera.who.ui.contacts.ui.BaseContactSearchFragment;
import com.solmera.who.ui.contacts.ui.ContactListItem;

import java.util.ArrayList;

// 好友搜索页
public class FriendsSearchFragment extends BaseContactSearchFragment implements AdapterView.OnItemClickListener{
	/**
	 * Read from the canPutTag intent extra, which defaults to 0.
	 */
	private int canPutTag = 0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		canPutTag = getActivity().getIntent().getIntExtra("canPutTag", 0);
		// listView is used here only after the parent's onActivityCreated has run.
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long id) {
		ArrayList<Contact> friendsContacts = getActivity().getIntent()
				.getParcelableArrayListExtra("data_list_key");
		Contact clickedContact = ((ContactListItem) searchResults.get(position)).getContact();
		// index counts the entries before the first one that is the same object as the tapped
		// contact; this compares references, not equals. For example, if that object is third,
		// index is 2. If no entry matches, index ends at the list size.
		int index = 0;
		
		for (Contact contact : friendsContacts) {
			if (clickedContact == contact) {
				break;
			}else {
				index++;
			}
		}
		
		DebugLog.logDebugTag("MSG", "FriendsSearchFragment clicked mPosition " + position);
		// userId is 0 here, and the index selects the contact within friendsContacts.
		DetailInfoBaseAc.launch(getActivity(), 0, 273,index, friendsContacts);
		// This screen is finished once the detail screen has been launched.
		getActivity().finish();
	}
	
}
