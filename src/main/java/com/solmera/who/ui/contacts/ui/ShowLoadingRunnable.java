package com.solmera.who.ui.contacts.ui;

/**
 * Runs on the UI thread when an upload starts and shows the fragment's loading state.
 */
class ShowLoadingRunnable implements Runnable {
    final ContactLoadCallback callback;

    ShowLoadingRunnable(ContactLoadCallback contactloadcallback)
    {
        callback = contactloadcallback;
    }

    @Override
    public void run()
    {
        callback.fragment.loadingLayout.showLoading();
    }
}
