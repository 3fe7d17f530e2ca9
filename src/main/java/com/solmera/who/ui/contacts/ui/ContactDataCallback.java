/*
 * Relays upload events to a ContactListFragment2. A failure refreshes its loading layout's network
 * state and a start shows loading. A success refills the fragment's item and contact lists, shows
 * or hides the empty view by whether any rows came back, refreshes the adapter and clears every
 * loading state.
 */
package com.solmera.who.ui.contacts.ui;

import com.solmera.who.ui.contacts.upload.UploadListener;

class ContactDataCallback implements UploadListener {
    final ContactListFragment2 fragment;

    ContactDataCallback(ContactListFragment2 contactlistfragment2)
    {
        fragment = contactlistfragment2;
    }

    @Override
    public void onFail()
    {
        fragment.loadingLayout.updateNetworkState();
    }

    @Override
    public void onStart()
    {
        // Start and success do nothing once the fragment has no activity, as when it is detached;
        // onFail has no such check.
        if(fragment.getActivity() != null)
            fragment.loadingLayout.showLoading();
    }

    @Override
    public void onSuccess()
    {
        if(fragment.getActivity() != null)
        {
            fragment.fillContactList(fragment.itemList, fragment.contacts);
            if(fragment.itemList.size() > 0)
                fragment.loadingLayout.hideEmptyView();
            else
                fragment.loadingLayout.showEmptyView();
            fragment.adapter.notifyDataSetChanged();
            fragment.loadingLayout.hideAllStates();
        }
    }
}
