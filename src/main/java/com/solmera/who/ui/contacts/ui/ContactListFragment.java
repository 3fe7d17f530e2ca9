/*
 * Base for contact list screens: a list with a search header, a letter side bar, and a loading
 * layout, whose content view is kept and reused when the fragment's view is recreated.
 * onCreateView inflates and wires the views once. onActivityCreated, only on that first load, adds
 * the side bar's popup window, creates the adapter, fills the lists and registers the data
 * listener. onDestroy removes the popup and the listener. Subclasses supply filling, listener
 * registration and header decoration. As a SectionIndexer it maps a side bar letter to a list
 * position.
 */
package com.solmera.who.ui.contacts.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.solmera.framework.util.DebugLog;
import com.solmera.framework.widget.SideBar;
import com.solmera.framework.widget.adapter.MultiItem;
import com.solmera.framework.widget.adapter.MultiItemAdapter;
import com.solmera.who.R;
import com.solmera.who.base.PartFragment;
import com.solmera.who.model.Contact;
import com.solmera.who.ui.anonywall.LoadingHost;
import com.solmera.who.ui.contacts.manager.ContactManager;
import com.solmera.who.ui.contacts.upload.ContactProvider;
import com.solmera.who.ui.contacts.upload.UploadListener;
import com.solmera.who.widget.LoadingLayout;
import com.solmera.who.widget.SearchBoxLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class ContactListFragment extends PartFragment implements SectionIndexer, LoadingHost {

	/**
	 * Rows shown by the adapter and the contacts they came from; subclasses and callbacks refill
	 * both through fillContactList, and loadingLayout holds the same itemList.
	 */
	protected List<MultiItem> itemList = new ArrayList<MultiItem>();
	protected List<Contact> contacts = new ArrayList<Contact>();
	protected ListView listView = null;
	private SideBar sideBar = null;
	protected MultiItemAdapter adapter = null;
	private TextView sidebarPopup = null;
	private WindowManager windowManager = null;
	ViewGroup rootLayout = null;
	ViewGroup contentLayout = null;
	private ViewGroup headerView = null;
	SearchBoxLayout searchBox = null;
	protected LoadingLayout loadingLayout = null;
	private LinearLayout placeholderLayout = null;
	/**
	 * Set by the subclass in registerDataListener and removed from ContactManager in onDestroy.
	 */
	protected UploadListener contactsListener = null;
	private View contentView = null;
	/**
	 * False when onCreateView reuses contentView, so onActivityCreated then skips its one-time
	 * setup.
	 */
	private boolean firstLoad = true;

	/**
	 * Maps each section letter to whether any contact falls under it; initLetterMap seeds every
	 * letter as false and updateSections only ever sets entries to true.
	 */
	private HashMap<Character, Boolean> letterVisibility = new HashMap<Character, Boolean>();
	/**
	 * '#' followed by A to Z, 27 sections in all, shown on the side bar until updateSections
	 * narrows them.
	 */
	public static char[] sectionLetters = { '#', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z' };
	float searchOffset = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = null;
		// The cached view still has its parent from the previous view creation; it must be
		// detached before being returned, or adding it to the new container fails.
		if (contentView != null) {
			ViewGroup parent = (ViewGroup) contentView.getParent();
			parent.removeView(contentView);
			firstLoad = false;
			rootView = contentView;
		} else {
			firstLoad = true;
			// listView must be looked up before initSearchHeader and initItemClick, which both use
			// it.
			rootView = inflater.inflate(getLayoutId(), null);
			contentView = rootView;
			loadingLayout = (LoadingLayout) rootView.findViewById(R.id.loading_layout);
			loadingLayout.setDataList(itemList);
			listView = (ListView) rootView.findViewById(R.id.contact_list_view);
			sideBar = (SideBar) rootView.findViewById(R.id.contact_side_bar);
			rootLayout = (ViewGroup) rootView.findViewById(R.id.contact_root_layout);
			initSearchHeader();
			initLoadingListener();
			initLetterMap();
			initItemClick();
		}
		return rootView;
	}

	private void initLetterMap() {
		for (int i = 0; i < sectionLetters.length; i++) {
			letterVisibility.put(sectionLetters[i], false);
		}
	}

	protected int getLayoutId() {
		return R.layout.fragment_contact;
	}

	protected boolean isSideBarEnabled() {
		return true;
	}

	private void initLoadingListener() {
		loadingLayout.setOnRefreshLoadingListener(new FriendsRefreshListener(this));
	}

	protected boolean isHeaderEnabled() {
		return true;
	}

	protected void initItemClick() {
		listView.setOnItemClickListener(new ContactItemClickListener(this));
	}

	/**
	 * Marks the first letter of each contact's pinyin, with '#' for empty or non-letter ones, then
	 * collects the marked keys and sorts them because HashMap order is undefined; '#' sorts before
	 * the letters. For example, pinyin "li", "" and "9x" yield ['#', 'L'].
	 */
	protected void updateSections() {
		for (Contact contact : contacts) {
			String pingyin = contact.getPingYin();
			if (TextUtils.isEmpty(pingyin)) {
				letterVisibility.put('#', true);
			} else {
				Character firstLetter = Character.toUpperCase(pingyin.charAt(0));
				if (Character.isLetter(firstLetter)) {
					letterVisibility.put(firstLetter, true);
				} else {
					letterVisibility.put('#', true);
				}
			}
		}
		List<Character> letters = new ArrayList<Character>();
		Iterator<Map.Entry<Character, Boolean>> iterator = letterVisibility.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<Character, Boolean> entry = iterator.next();
			if (entry.getValue()) {
				letters.add(entry.getKey());
			}
		}
		char[] arr = new char[letters.size()];
		for (int i = 0; i < letters.size(); i++) {
			arr[i] = letters.get(i);
		}
		Arrays.sort(arr);
		sideBar.setSections(arr);
	}

	/**
	 * 初始化头部搜索放大镜框
	 */
	private void initSearchHeader() {
		// The header is inflated, decorated and given its search click listener even when
		// isHeaderEnabled is false; it is only left out of the list.
		headerView = (ViewGroup) getLayoutInflater(null).inflate(R.layout.contact_search_header, null);
		decorateHeader(headerView, headerView.findViewById(R.id.promote_layout));
		searchBox = (SearchBoxLayout) headerView.findViewById(R.id.search_box_view);
		if (isHeaderEnabled()) {
			listView.addHeaderView(headerView);
		}
		searchBox.setEmptyViewClickListener(new SearchBoxClickListener(this));
	}

	protected void openSearchActivity() {
		Intent intent = new Intent();
		intent.putExtra("key_type", 1);
		// The cast relies on contacts being the ArrayList created at its declaration.
		intent.putParcelableArrayListExtra("data_list_key", (ArrayList<? extends Parcelable>) contacts);
		intent.setClass(getActivity().getApplicationContext(), ActivitySearch.class);
		// Started through the activity: this page sits in ContactsFragment's child fragments, whose
		// own requests MainTabActivity cannot route back; it forwards the activity's results.
		getActivity().startActivityForResult(intent, 5);
		getActivity().overridePendingTransition(R.anim.animation_2, R.anim.animation_1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 5 is the request code used in openSearchActivity; when that screen returns, the search
		// box content slides back.
		if (requestCode == 5) {
			searchBox.slideContent(searchOffset, false, new com.solmera.who.ui.friends.SearchCloseAnimEndListener(searchBox));
		}
	}

	/**
	 * Needs windowManager, which onActivityCreated sets just before calling this. The popup letter
	 * view is added as its own non-focusable, non-touchable window so it floats over the list
	 * without taking input, and onDestroy removes it.
	 */
	private void initSideBar() {
		if (isSideBarEnabled()) {
			sideBar.setVisibility(View.VISIBLE);
			sideBar.setSections(sectionLetters);
			sideBar.setListView(listView);
			sideBar.setIndexer(this);
			sidebarPopup = (TextView) getLayoutInflater(null).inflate(R.layout.sidebar_popup, null);
			sidebarPopup.setVisibility(View.INVISIBLE);
			WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
			windowManager.addView(sidebarPopup, lp);
			sideBar.setTextView(sidebarPopup);
		} else {
			sideBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		DebugLog.logDebug("onactivitycreated...");
		// Runs only for a freshly inflated view. The adapter must exist before reloadContacts,
		// since FriendContactFragment's fillContactList notifies it, and the listener is
		// registered after the first fill.
		if (firstLoad) {
			contentLayout = (ViewGroup) getActivity().findViewById(android.R.id.content);
			windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
			initSideBar();
			adapter = new MultiItemAdapter(getActivity(), itemList, 1);
			listView.setAdapter(adapter);
			setLoadingLayout(loadingLayout);
			reloadContacts();
			registerDataListener();
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void reloadContacts() {
		fillContactList(itemList, contacts);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// windowManager is set only on a first load and the popup is added only when the side bar
		// is enabled, so both are checked before removing it.
		if (windowManager != null && isSideBarEnabled()) {
			windowManager.removeView(sidebarPopup);
		}
		ContactManager.getInstance(getActivity().getApplicationContext()).removeListener(contactsListener);
	}

	/**
	 * Must rebuild both lists from the data source; it is called on first load and by the load
	 * callbacks.
	 */
	protected abstract void fillContactList(List<MultiItem> itemList, List<Contact> contacts);

	protected abstract void registerDataListener();

	protected abstract void decorateHeader(ViewGroup promoteContainer, View promoteLayout);

	/**
	 * Returns the first itemList index whose contact's upper-cased pinyin starts with the section
	 * character, treating empty or non-letter pinyin as '#', and returns -1 for no match.
	 * ContactListItem rows whose isShowAllHeaders is false are skipped. For example, section 'B'
	 * over pinyin "ann", "bob" gives 1.
	 */
	@Override
	public int getPositionForSection(int sectionIndex) {
		for (int i = 0; i < itemList.size(); i++) {
			if (itemList.get(i) instanceof ContactProvider) {
				if (itemList.get(i) instanceof ContactListItem) {
					if (!((ContactListItem) itemList.get(i)).isShowAllHeaders()) {
						continue;
					}
				}
				ContactProvider provider = (ContactProvider) itemList.get(i);
				Contact contact = provider.getContact();
				if (!TextUtils.isEmpty(contact.getPingYin())) {
					char firstChar = contact.getPingYin().toUpperCase().charAt(0);
					if (Character.isLetter(firstChar) ? firstChar == sectionIndex : sectionIndex == '#') {
						return i;
					}
				} else if (sectionIndex == '#') {
					return i;
				}
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
