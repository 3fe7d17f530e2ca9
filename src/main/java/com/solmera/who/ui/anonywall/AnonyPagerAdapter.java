/*
 * Supplies the two pages of the tabs screen. Page 0 is the topic fragment held by the owning
 * AnonyTabsFragment. Page 1 is a new AnonyWallFragment2, which is also stored back into the owner
 * so activity results can reach it.
 */
package com.solmera.who.ui.anonywall;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.solmera.who.base.PartFragment;

class AnonyPagerAdapter extends FragmentPagerAdapter {
        final AnonyTabsFragment owner;

        public AnonyPagerAdapter(AnonyTabsFragment anonyTabsFragment, FragmentManager fm) {
            super(fm);
            owner = anonyTabsFragment;
        }

        @Override
        public Fragment getItem(int position) {
            PartFragment fragment = null;
            switch (position) {
                case 0:
                    // Returns null if the owner's onCreateView has not yet assigned topicFragment.
                    fragment = owner.topicFragment;
                    break;

                case 1:
                    fragment = new AnonyWallFragment2();
                    owner.wallFragment = fragment;
                    break;

                default:
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

    }
