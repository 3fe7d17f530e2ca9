/*
 * Opens the detail screen for the tapped search result's user id, then finishes the activity that
 * hosts the search fragment.
 */
package com.solmera.who.ui.contacts.ui;

import android.view.View;
import android.widget.AdapterView;

import com.solmera.who.ui.friends.DetailInfoBaseAc;

class ContactItemClickListener2 implements AdapterView.OnItemClickListener {
	final ContactSearchFragment owner;
	    ContactItemClickListener2(ContactSearchFragment owner)
	    {
	    	this.owner = owner;
	    }
        /**
         * The adapter items must be ContactListItem, or this cast throws.
         */
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ContactListItem LItem = (ContactListItem) parent.getAdapter().getItem(position);
            long userId = LItem.getContact().getUserId();
            DetailInfoBaseAc.launch(owner.getActivity(),userId);
            // The finish comes after the launch, so the detail screen takes the place of the
            // search screen rather than stacking on top of it.
            owner.getActivity().finish();
        }
    }
