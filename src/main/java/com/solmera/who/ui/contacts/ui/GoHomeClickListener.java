/*
 * Handles the empty-contacts button by calling selectMeTab on the host activity; the cast assumes
 * the fragment's activity is a MainTabActivity.
 */
package com.solmera.who.ui.contacts.ui;

import android.view.View;

import com.solmera.who.ui.home.MainTabActivity;

class GoHomeClickListener implements View.OnClickListener {
    final FriendContactFragment fragment;

    GoHomeClickListener(FriendContactFragment friendcontactfragment)
    {
        fragment = friendcontactfragment;
    }

    @Override
    public void onClick(View view)
    {
        ((MainTabActivity)fragment.getActivity()).selectMeTab();
    }
}
