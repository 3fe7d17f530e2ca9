package com.solmera.who.ui.home;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmera.who.R;
import com.solmera.who.base.KnBaseActivity;
import com.solmera.who.base.TextActionHandler;
import com.solmera.who.base.TitleBarListener;
import com.solmera.who.db.dao.UserDao;
import com.solmera.who.model.User;
import com.solmera.who.socket.PushSocketService;
import com.solmera.who.ui.anonywall.AnonyTabsFragment;
import com.solmera.who.ui.contacts.ui.ContactsFragment;
import com.solmera.who.ui.contacts.ui.HeadImgResources;
import com.solmera.who.ui.friends.FriendsFragment;
import com.solmera.who.ui.login.SetGenderActivity;
import com.solmera.who.util.PreferenceUtils;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: wall, friends, contacts and me tabs under the shared title bar, which the
 * current tab's page sets up. Starts the push service for the logged-in account and asks for the
 * gender and nickname while the account has none.
 */
public class MainTabActivity extends KnBaseActivity implements View.OnClickListener {
	private static final int[] TAB_IDS = { R.id.tab_wall, R.id.tab_friends, R.id.tab_contacts, R.id.tab_me };
	private final Fragment[] fragments = new Fragment[TAB_IDS.length];
	private final View[] tabs = new View[TAB_IDS.length];
	private final List<ActivityResultListener> resultListeners = new ArrayList<ActivityResultListener>();
	/**
	 * -1 means no tab yet, so the first setCurrentTab is not skipped as unchanged.
	 */
	private int currentTab = -1;
	private View titleTabs;
	private TextView messageCountView;
	private View dynamicTipView;
	private final KickReceiver kickReceiver = new KickReceiver();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_main_tab);
		// Inflated against the top bar for its layout params, but added by hand.
		titleTabs = getLayoutInflater().inflate(R.layout.layout_main_title_tabs, (ViewGroup) topBar, false);
		((ViewGroup) topBar).addView(titleTabs);
		messageCountView = (TextView) findViewById(R.id.tab_wall_count);
		dynamicTipView = findViewById(R.id.tab_wall_tip);
		FragmentManager fm = getSupportFragmentManager();
		for (int i = 0; i < TAB_IDS.length; i++) {
			tabs[i] = findViewById(TAB_IDS[i]);
			tabs[i].setOnClickListener(this);
			// Pages that survived a recreate are found again by tag and are not created twice.
			fragments[i] = fm.findFragmentByTag("tab" + i);
		}
		setCurrentTab(savedInstanceState == null ? 0 : savedInstanceState.getInt("tab"));
		startPushService();
		checkOwnerInfo();
		// Registered for the whole life of the activity, including while it sits in the
		// background; onDestroy unregisters it.
		registerReceiver(kickReceiver, new IntentFilter("com.solmera.who.broadcast.broadcast_push_kick"));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(kickReceiver);
		super.onDestroy();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The pages' views exist from onStart on, and the title bar needs them.
		bindTitleBar();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("tab", currentTab);
	}

	private void startPushService() {
		Intent intent = new Intent(this, PushSocketService.class);
		intent.setAction("com.solmera.who.login");
		// The push login uses the stored phone as its id.
		intent.putExtra("loginId", PreferenceUtils.getPhone(this));
		startService(intent);
	}

	/**
	 * An account without gender or nickname (a new one) is sent to SetGenderActivity first.
	 */
	private void checkOwnerInfo() {
		User owner = UserDao.getInstance(this).queryOwnerUser();
		// No owner stored means nothing is asked.
		if (owner != null && (owner.sex == 0 || TextUtils.isEmpty(owner.nickname))) {
			Intent intent = new Intent(this, SetGenderActivity.class);
			intent.putExtra("nickName", owner.nickname);
			startActivity(intent);
		}
	}

	private Fragment createTab(int index) {
		switch (index) {
		case 0:
			return new AnonyTabsFragment();
		case 1:
			return new FriendsFragment();
		case 2:
			return new ContactsFragment();
		// Index 3 is the me tab.
		default:
			return new HeadImgResources();
		}
	}

	/** 0 wall, 1 friends, 2 contacts, 3 me. */
	public void setCurrentTab(int index) {
		// Tapping the current tab does nothing, and the title bar is not rebound.
		if (index == currentTab) {
			return;
		}
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			if (i != index && fragments[i] != null) {
				ft.hide(fragments[i]);
			}
		}
		// Pages are created on first use and then hidden and shown, never removed.
		if (fragments[index] == null) {
			fragments[index] = createTab(index);
			ft.add(R.id.main_tab_content, fragments[index], "tab" + index);
		} else {
			ft.show(fragments[index]);
		}
		ft.commit();
		// Runs the transaction now, so bindTitleBar below can find the page's view once the
		// activity has started.
		fm.executePendingTransactions();
		currentTab = index;
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == index);
		}
		bindTitleBar();
	}

	public void selectMeTab() {
		setCurrentTab(3);
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (v.getId() == TAB_IDS[i]) {
				setCurrentTab(i);
			}
		}
	}

	/**
	 * Clears the title bar and lets the current page set it up; a page that is a TextActionHandler
	 * chooses between the title text and the title tabs.
	 */
	private void bindTitleBar() {
		Fragment page = currentTab < 0 ? null : fragments[currentTab];
		// Before onStart the page has no view yet, and onPostCreate binds instead.
		if (page == null || page.getView() == null) {
			return;
		}
		// Everything is reset, so nothing from the last page stays in the title bar.
		for (TextView text : new TextView[] { leftText, middleText, rightText }) {
			text.setText("");
			text.setCompoundDrawables(null, null, null, null);
			text.setOnClickListener(null);
			text.setVisibility(View.GONE);
		}
		pageIndicator.setVisibility(View.GONE);
		titleTabs.setVisibility(View.GONE);
		// Every tab page must implement TitleBarListener, or this cast fails.
		TitleBarListener listener = (TitleBarListener) page;
		listener.bindLeftClick(leftText);
		listener.initMiddleText(middleText);
		listener.initRightText(rightText);
		listener.initPageIndicator(pageIndicator);
		if (page instanceof TextActionHandler) {
			((TextActionHandler) page).handleTextAction(middleText, titleTabs);
		} else {
			middleText.setVisibility(View.VISIBLE);
		}
	}

	/** The tabs have no back action; the pages set the title bar in bindTitleBar. */
	@Override
	public void bindLeftClick(TextView leftText) {
		leftText.setVisibility(View.GONE);
	}

	@Override
	public void initRightText(TextView rightText) {
	}

	@Override
	public void initPageIndicator(CirclePageIndicator pageIndicator) {
	}

	public void addActivityResultListener(ActivityResultListener listener) {
		resultListeners.add(listener);
	}

	/**
	 * Results of requests the pages started through this activity go to every listener; those of
	 * a fragment's own request (index in the upper bits) reach that fragment only.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The support library keeps a fragment's index in the upper 16 bits, for example 0x10005
		// >> 16 is 1; only 0 means this activity.
		if ((requestCode >> 16) == 0) {
			// Iterates over a copy, so a listener can add another during dispatch without breaking
			// the loop.
			for (ActivityResultListener listener : new ArrayList<ActivityResultListener>(resultListeners)) {
				listener.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	/** The count of new wall messages on the wall tab; hidden at 0. */
	public void setMessageCount(long count) {
		messageCountView.setText(String.valueOf(count));
		// Negative counts are hidden as well.
		messageCountView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}

	/** The new-posts dot on the wall tab. */
	public void setDynamicTipVisible(boolean visible) {
		dynamicTipView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
