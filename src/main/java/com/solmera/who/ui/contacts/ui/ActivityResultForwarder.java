/*
 * Passes each activity result that ContactsFragment registers for on to its contacts page and its
 * tag page, skipping any page that has not been created yet.
 */
package com.solmera.who.ui.contacts.ui;

import android.content.Intent;

import com.solmera.who.ui.home.ActivityResultListener;

class ActivityResultForwarder implements ActivityResultListener {
	final ContactsFragment fragment;
    ActivityResultForwarder(ContactsFragment pFragment)
    {
    	fragment = pFragment;	
    }
    public void onActivityResult(int request, int result, Intent data) {
        if (fragment.contactsPage != null) {
            fragment.contactsPage.onActivityResult(request, result, data);
        }

        if (fragment.tagPage != null) {
            fragment.tagPage.onActivityResult(request, result, data);
        }
    }
}
