package com.solmera.who.ui.contacts.ui;

import com.solmera.framework.util.ToastUtil;
import com.solmera.who.R;

/**
 * Runs on the UI thread after a failed contact load: it clears every state of the fragment's
 * loading layout and shows a long toast with the load_faile_and_refresh string.
 */
class LoadFailRunnable implements Runnable {
    final ContactLoadCallback callback;

    LoadFailRunnable(ContactLoadCallback contactloadcallback)
    {
        callback = contactloadcallback;
    }

    @Override
    public void run()
    {
        callback.fragment.loadingLayout.hideAllStates();
        ToastUtil.showLongRes(callback.fragment.getActivity(), R.string.load_faile_and_refresh);
    }
}
