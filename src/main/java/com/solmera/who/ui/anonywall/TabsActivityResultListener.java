/*
 * Forwards activity results received by MainTabActivity to both pages of AnonyTabsFragment. A page
 * that has not been created yet is skipped; the wall page stays null until the pager builds it.
 */
package com.solmera.who.ui.anonywall;

import android.content.Intent;

import com.solmera.who.ui.home.ActivityResultListener;

class TabsActivityResultListener implements ActivityResultListener {
    final AnonyTabsFragment owner;

    TabsActivityResultListener(AnonyTabsFragment anonyTabsFragment) {
        owner = anonyTabsFragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(owner.topicFragment != null){
            owner.topicFragment.onActivityResult(requestCode, resultCode, data);
        }
        if(owner.wallFragment != null){
            owner.wallFragment.onActivityResult(requestCode, resultCode, data);
        }

    }
}
