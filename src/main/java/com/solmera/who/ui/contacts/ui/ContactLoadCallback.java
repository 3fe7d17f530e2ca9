/*
 * Forwards upload events to a FriendContactFragment. Each event is posted to the UI thread through
 * runOnUiThread as a small Runnable that updates the fragment's loading layout or list, so views
 * are touched on the UI thread whichever thread reports the event. Events that arrive once the
 * fragment has no activity are dropped.
 */
package com.solmera.who.ui.contacts.ui;

import com.solmera.who.ui.contacts.upload.UploadListener;

class ContactLoadCallback implements UploadListener {
    final FriendContactFragment fragment;

    ContactLoadCallback(FriendContactFragment friendcontactfragment)
    {
        fragment = friendcontactfragment;
    }

    private void postLoadSuccess()
    {
        if(fragment.getActivity() != null)
            fragment.getActivity().runOnUiThread(new LoadSuccessRunnable(ContactLoadCallback.this));
    }

    @Override
    public void onFail()
    {
        if(fragment.getActivity() != null)
            fragment.getActivity().runOnUiThread(new LoadFailRunnable(ContactLoadCallback.this));
    }

    @Override
    public void onStart()
    {
        if(fragment.getActivity() != null)
            fragment.getActivity().runOnUiThread(new ShowLoadingRunnable(ContactLoadCallback.this));
    }

    @Override
    public void onSuccess()
    {
        postLoadSuccess();
    }
}
