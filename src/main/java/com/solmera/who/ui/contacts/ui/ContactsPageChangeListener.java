/*
 * When a page is selected, runs that page's title, left-click and right-text setup again, using
 * the text views ContactsFragment stored earlier, so the title bar matches the visible page.
 * Position 0 uses contactsPage and position 1 uses tagPage. The scroll callbacks only log.
 */
package com.solmera.who.ui.contacts.ui;

import android.support.v4.view.ViewPager;

import com.solmera.framework.util.DebugLog;

class ContactsPageChangeListener implements ViewPager.OnPageChangeListener {
	final ContactsFragment fragment;
    ContactsPageChangeListener(ContactsFragment pFragment)
    {
    	fragment = pFragment;
    }
	   @Override
       public void onPageSelected(int position) {
           switch (position) {
               //切换到联系人
               case 0:
                   // Each stored view is null until the host has called the matching
                   // ContactsFragment method.
                   fragment.contactsPage.initMiddleText(fragment.titleTextView);
                   fragment.contactsPage.bindLeftClick(fragment.rightTextView);
                   fragment.contactsPage.initRightText(fragment.leftTextView);
                   break;
               //切换到标签
               case 1:
                  fragment.tagPage.initMiddleText(fragment.titleTextView);
                  fragment.tagPage.bindLeftClick(fragment.rightTextView);
                  fragment.tagPage.initRightText(fragment.leftTextView);
                   break;
           }
           DebugLog.logDebug("onPageSelected");
       }

       @Override
       public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
           DebugLog.logDebug("onPageScrolled");
       }

       @Override
       public void onPageScrollStateChanged(int state) {
           DebugLog.logDebug("onPageScrollStateChanged");
       }
}
