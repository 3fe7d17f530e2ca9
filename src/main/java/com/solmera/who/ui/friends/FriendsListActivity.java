/*
 * Hosts a single FriendsListFragment under a fixed Chinese title, adding it only when the fragment
 * manager holds none with its tag.
 */
package com.solmera.who.ui.friends;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.solmera.who.R;
import com.solmera.who.base.KnBaseActivity;

public class FriendsListActivity extends KnBaseActivity {
    private FriendsListFragment fragment;

    @Override
    public void initMiddleText(TextView middleText) {
        super.initMiddleText(middleText);
        middleText.setText("贴标签");
    }

    /**
     * Only delegates, so the left bar behaves as in KnBaseActivity.
     */
    @Override
    public void bindLeftClick(TextView leftbar) {
        super.bindLeftClick(leftbar);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friends_list_activity_layout);

        // After recreation the fragment manager restores the earlier fragment, so looking it up by
        // tag first keeps a second copy from being added on top of it.
        fragment = (FriendsListFragment) getSupportFragmentManager()
                .findFragmentByTag("FriendsListFragment");

        if (fragment == null) {
            fragment = new FriendsListFragment();
            final FragmentTransaction ft = getSupportFragmentManager()
                    .beginTransaction();
            ft.add(
                    R.id.friends_fragment_container,
                    fragment,
                    "FriendsListFragment");
            ft.commit();
        }
    }
}
