package com.solmera.who.ui.contacts.ui;

import android.view.View;

import com.solmera.framework.refresh.PullRefreshListener;

/**
 * Each click on the header's invite layout opens an InviteDialog and calls share. The fragment's
 * activity is passed as the context and, cast, as the PullRefreshListener, so that activity must
 * implement that interface.
 */
class InviteClickListener implements View.OnClickListener {
    final FriendContactFragment fragment;

    InviteClickListener(FriendContactFragment friendcontactfragment)
    {
        fragment = friendcontactfragment;
    }

    @Override
    public void onClick(View view)
    {
        (new InviteDialog(fragment.getActivity(), (PullRefreshListener)fragment.getActivity())).share();
    }
}
