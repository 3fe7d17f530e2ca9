/*
 * Shows one folder's photos by hosting a PhotoListFragment in the common container. The fragment
 * is looked up by tag first so recreation does not add a second copy, and it reads its data from
 * this activity's intent.
 */
package com.solmera.who.ui.photo;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.solmera.who.R;
import com.solmera.who.base.KnBaseActivity;

public class PhotoListActivity extends KnBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common);
        PhotoListFragment fragment = (PhotoListFragment) getSupportFragmentManager().findFragmentByTag("PhotoListFragment");
        if (fragment == null) {
            fragment = new PhotoListFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, fragment, "PhotoListFragment");
            transaction.commit();
        }
    }
}
