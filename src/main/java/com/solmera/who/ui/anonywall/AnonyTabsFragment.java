/*
 * Hosts the anonymous-wall screen as a two-page ViewPager and wires the host activity's title-bar
 * text views and a two-tab switcher to it. onCreateView builds the view once and returns that same
 * view on later calls. It looks up pages the child fragment manager restored, using the pager's
 * tag format. onActivityCreated registers a TabsActivityResultListener with MainTabActivity so
 * results reach both pages. The left title text opens the user's own dynamics and the right opens
 * the publish screen, with the current theme when page 0 is showing.
 */
package com.solmera.who.ui.anonywall;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmera.framework.util.ToastUtil;
import com.solmera.who.R;
import com.solmera.who.base.PartFragment;
import com.solmera.who.base.TextActionHandler;
import com.solmera.who.ui.anonywall.persion.DynamicPersionAc;
import com.solmera.who.ui.anonywall.publish.PublishAnonyActivity;
import com.solmera.who.ui.home.MainTabActivity;
import com.viewpagerindicator.CirclePageIndicator;

public class AnonyTabsFragment extends PartFragment implements OnPageChangeListener, OnClickListener,
        TextActionHandler {
    private ViewPager viewPager = null;
    private AnonyPagerAdapter pagerAdapter = null;
    private View rightTab, leftTab;
    private View rootView;
    public AnonyWallFragment topicFragment;
    public PartFragment wallFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached root view is detached from its old parent before it is returned, because a view
        // may have only one parent when the container adds it again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
            return rootView;
        }
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_contacts_layout, null);
        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager_contact);
        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity.
        pagerAdapter = new AnonyPagerAdapter(this, getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        // Created after the adapter is set, while getItem(0) returns this field; so a null page is
        // possible if the pager asks for the first page before this line. A recreated screen
        // keeps the pages the pager restored.
        topicFragment = (AnonyWallFragment) getChildFragmentManager().findFragmentByTag(
                "android:switcher:" + R.id.view_pager_contact + ":0");
        if (topicFragment == null) topicFragment = new AnonyWallFragment();
        // Stays null if page 1 was never built; the adapter's getItem assigns it when the pager
        // creates that page.
        wallFragment = (PartFragment) getChildFragmentManager().findFragmentByTag(
                "android:switcher:" + R.id.view_pager_contact + ":1");
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ((MainTabActivity) getActivity()).addActivityResultListener(new TabsActivityResultListener(this));
    }

    @Override
    public void bindLeftClick(TextView contentView) {
        // Left title text shows the my_dynamic label with no icon and routes clicks to onClick
        // under tex_left.
        contentView.setVisibility(View.VISIBLE);
        contentView.setText(R.string.my_dynamic);
        contentView.setCompoundDrawables(null, null, null, null);
        contentView.setOnClickListener(this);
    }

    @Override
    public void initRightText(TextView contentView) {
        contentView.setVisibility(View.VISIBLE);
        // setBounds is needed because setCompoundDrawables, unlike the WithIntrinsicBounds
        // variant, draws nothing when the drawable has no bounds.
        Drawable drawable = getResources().getDrawable(R.drawable.dynamic_edit_selector);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        contentView.setCompoundDrawables(null, null, drawable, null);
        contentView.setText("");
        contentView.setOnClickListener(this);
    }

    @Override
    public void handleTextAction(TextView textView, View view) {
        // Swaps the title text for the two-tab switcher. The tabs are found and wired only once,
        // with the left tab selected to match the pager's first page.
        textView.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
        if (leftTab == null) {
            leftTab = view.findViewById(R.id.tex_enter_left);
            rightTab = view.findViewById(R.id.tex_enter_right);
            leftTab.setOnClickListener(this);
            rightTab.setOnClickListener(this);
            leftTab.setSelected(true);
        }

    }

    @Override
    public void initPageIndicator(CirclePageIndicator mIndicator) {
        super.initPageIndicator(mIndicator);
        // The indicator is hidden because the tab switcher already shows which page is current.
        mIndicator.setVisibility(View.GONE);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // The guard is needed because the tab views exist only after handleTextAction has run;
        // selecting page 1, for example, unselects left and selects right.
        if (leftTab != null && rightTab != null) {
            leftTab.setSelected(arg0 == 0);
            rightTab.setSelected(arg0 == 1);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tex_left:
                DynamicPersionAc.launch(getActivity(), 0, getString(R.string.my_dynamic));

                break;
            case R.id.tex_right:
                Intent intent = new Intent(getActivity(), PublishAnonyActivity.class);

                // On the topic page a post needs the current theme. If the topic fragment has not
                // loaded one, a toast asks the user to wait and nothing opens; page 1 opens the
                // publish screen without theme extras.
                if (viewPager.getCurrentItem() == 0) {
                    if (topicFragment.getTheme() == null) {
                        ToastUtil.showShortRes(getActivity(), R.string.wait_subject);
                        return;
                    }
                    intent.putExtra("theme_id", topicFragment.getTheme().id);
                    intent.putExtra("theme_content", topicFragment.getTheme().prefix);
                }
                getActivity().startActivity(intent);
                break;
            case R.id.tex_enter_right:
                // Tab clicks only move the pager; onPageSelected then updates the tabs' selected
                // state.
                viewPager.setCurrentItem(1);
                break;
            case R.id.tex_enter_left:
                viewPager.setCurrentItem(0);
                break;
            default:
                break;
        }
    }

}
