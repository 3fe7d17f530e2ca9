/*
 * Hosts a two-page pager for contacts and tags, and routes the shared title bar and activity
 * results to the page that applies. The pager adapter reads contactsPage for position 0 and
 * creates tagPage when position 1 is first requested, so tagPage stays null until then. The title,
 * left and right text views passed in by the host are kept here so ContactsPageChangeListener can
 * rebind them to the new page after each swipe.
 */
package com.solmera.who.ui.contacts.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmera.who.R;
import com.solmera.who.base.PartFragment;
import com.solmera.who.base.TextActionHandler;
import com.solmera.who.ui.home.MainTabActivity;
import com.viewpagerindicator.CirclePageIndicator;

public class ContactsFragment extends PartFragment implements TextActionHandler {
    public PartFragment contactsPage;// 联系人
    public PartFragment tagPage;// 标签
    private View rootView = null;
    TextView titleTextView = null;
    TextView leftTextView;
    TextView rightTextView;
    private ViewPager viewPager = null;
    private ContactsPagerAdapter pagerAdapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is built once and reused. On later calls it is first detached from its old
        // parent, because a view that still has a parent cannot be added to a new container.
        if (rootView != null) {
            ViewGroup LParent = (ViewGroup) rootView.getParent();
            LParent.removeView(rootView);
        } else {
            super.onCreateView(inflater, container, savedInstanceState);
            rootView = inflater.inflate(R.layout.fragment_contacts_layout, null);
            viewPager = (ViewPager) rootView.findViewById(R.id.view_pager_contact);
            // The adapter returns contactsPage for position 0, so that field must be set before
            // the pager asks for that page.
            pagerAdapter = new ContactsPagerAdapter(this,getChildFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            contactsPage = new FriendContactFragment();
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MainTabActivity act = (MainTabActivity) getActivity();
        // The host activity must be a MainTabActivity, or this cast throws. Results it delivers
        // are forwarded to both pages.
        act.addActivityResultListener(new ActivityResultForwarder(this));

    }

    @Override
    public void initMiddleText(TextView pTxtView) {
        super.initMiddleText(pTxtView);
        this.titleTextView = pTxtView;
        // Only the page now shown is given the title, with position 0 for contacts and 1 for tags.
        switch (viewPager.getCurrentItem()) {
            // 切换到联系人
            case 0:
                if (contactsPage != null) {
                    contactsPage.initMiddleText(titleTextView);
                }
                break;
            // 切换到标签
            case 1:
                if (tagPage != null) {
                    tagPage.initMiddleText(titleTextView);
                }
                break;

        }
    }

    @Override
    public void bindLeftClick(TextView pTxtView) {
        // The left-click view is stored in rightTextView, and ContactsPageChangeListener passes
        // that same field to bindLeftClick, so the two places must change together.
        rightTextView = pTxtView;
        switch (viewPager.getCurrentItem()){
            //切换到联系人
            case 0:
                if (contactsPage != null) {
                    contactsPage.bindLeftClick(rightTextView);
                }
                break;
            //切换到标签
            case 1:
                if (tagPage != null) {
                    tagPage.bindLeftClick(rightTextView);
                }
                break;
        }
        super.bindLeftClick(pTxtView);
    }

    @Override
    public void initRightText(TextView pTxtView) {
        // In the same way, the right-text view is stored in leftTextView and passed again to
        // initRightText on a page change.
        leftTextView = pTxtView;
        switch (viewPager.getCurrentItem()) {
            // 切换到联系人
            case 0:
                if (contactsPage != null) {
                    contactsPage.initRightText(leftTextView);
                }
                break;
            // 切换到标签
            case 1:
                if (tagPage != null) {
                    tagPage.initRightText(leftTextView);
                }
                break;
        }
        super.initRightText(pTxtView);
    }

    @Override
    public void initPageIndicator(CirclePageIndicator pCirclePageIndicator) {
        super.initPageIndicator(pCirclePageIndicator);
        pCirclePageIndicator.setVisibility(View.VISIBLE);
        // The indicator is bound to this pager and given the listener that rebinds the title bar
        // whenever the page changes.
        pCirclePageIndicator.setViewPager(viewPager);
        pCirclePageIndicator.setOnPageChangeListener(new ContactsPageChangeListener(this));
    }

    @Override
    public void handleTextAction(TextView txtColleted, View vgHudong) {
        txtColleted.setVisibility(View.VISIBLE);
        vgHudong.setVisibility(View.GONE);
    }

}
