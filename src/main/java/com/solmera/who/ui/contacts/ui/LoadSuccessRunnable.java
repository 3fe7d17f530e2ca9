/*
 * Runs on the UI thread after a successful contact load: it refills the fragment's lists, picks
 * the empty view by the new row count, refreshes the adapter and clears the loading states.
 */
package com.solmera.who.ui.contacts.ui;

import com.solmera.framework.util.DebugLog;

class LoadSuccessRunnable implements Runnable {
    final ContactLoadCallback callback;

    LoadSuccessRunnable(ContactLoadCallback contactloadcallback)
    {
        callback = contactloadcallback;
    }

    @Override
    public void run()
    {
        DebugLog.logDebug("loadSuccess");
        callback.fragment.fillContactList(callback.fragment.itemList, callback.fragment.contacts);
        // The empty view follows the row count just rebuilt; zero rows shows it.
        if(callback.fragment.itemList.size() > 0)
            callback.fragment.loadingLayout.hideEmptyView();
        else
            callback.fragment.loadingLayout.showEmptyView();
        callback.fragment.adapter.notifyDataSetChanged();
        callback.fragment.loadingLayout.hideAllStates();
    }
}
