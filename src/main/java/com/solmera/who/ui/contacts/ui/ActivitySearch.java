/*
 * Hosts one search fragment in fragment_container, chosen by the "key_type" extra. Any value other
 * than 4 or 5, or no extra at all, gives the contact search.
 */
package com.solmera.who.ui.contacts.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.solmera.who.R;
import com.solmera.who.ui.friends.FriendsSearchFragment;
import com.solmera.who.ui.friends.TagSearchFragment;

/**
 * Full-screen search over the list passed in "data_list_key". "key_type" picks the search: 1
 * contacts, 4 friends still to tag, 5 tag names.
 */
public class ActivitySearch extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before any content is set, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        // After recreation the fragment manager restores the fragment itself, so adding one again
        // would stack two searches.
        if (savedInstanceState == null) {
            Fragment fragment;
            switch (getIntent().getIntExtra("key_type", 1)) {
                case 4:
                    fragment = new FriendsSearchFragment();
                    break;
                case 5:
                    fragment = new TagSearchFragment();
                    break;
                default:
                    fragment = new ContactSearchFragment();
                    break;
            }
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // This plays animation_2 and animation_1 as the screen closes, the same pair that
        // ContactListFragment2 uses when it opens a search.
        overridePendingTransition(R.anim.animation_2, R.anim.animation_1);
    }
}
