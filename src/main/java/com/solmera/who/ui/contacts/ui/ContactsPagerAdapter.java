/*
 * Supplies exactly two pages to the contacts pager. Position 0 returns the contactsPage that
 * ContactsFragment already created.
 */
package com.solmera.who.ui.contacts.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.solmera.who.base.PartFragment;
import com.solmera.who.ui.friends.AttentionListFragment;

class ContactsPagerAdapter extends FragmentPagerAdapter {
	final ContactsFragment owner;
    public ContactsPagerAdapter(ContactsFragment pOwner,FragmentManager pFragmentManager) {
        super(pFragmentManager);
        owner = pOwner;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return owner.contactsPage;
            case 1:
                // A new AttentionListFragment is built whenever position 1 is requested, and it is
                // stored as tagPage so ContactsFragment can delegate to it.
                PartFragment tagPage = new AttentionListFragment();
                owner.tagPage = tagPage;
                return tagPage;
        }
        return null;
    }

    @Override
    public int getCount() {
        return 2;
    }

}
