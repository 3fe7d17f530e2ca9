/*
 * Hosts one OthersTagFragment in the shared single-container layout; this class sets no title
 * text.
 */
package com.solmera.who.ui.friends;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.solmera.who.R;
import com.solmera.who.base.KnBaseActivity;

public class OthersTagAc extends KnBaseActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);

        // The tag lookup reuses a fragment restored after recreation instead of stacking a second
        // one on top of it.
        OthersTagFragment othersTagFragment = (OthersTagFragment) getSupportFragmentManager()
                .findFragmentByTag("otherstagfragment");

        if (othersTagFragment == null) {
            othersTagFragment = new OthersTagFragment();
            final FragmentTransaction ft = getSupportFragmentManager()
                    .beginTransaction();
            ft.add(
                    R.id.fragment_container,
                    othersTagFragment,
                    "otherstagfragment");
            ft.commit();
        }
    }
}
