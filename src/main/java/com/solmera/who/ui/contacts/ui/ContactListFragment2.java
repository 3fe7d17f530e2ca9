/*
 * Picks contacts from ContactManager.readPhoneBook inside ContactListFragment's screen and
 * replaces its row taps with picking. selectedList starts from the intent and is handed to every
 * ContactItem, to the bar and to the search activity, whose returned picks replace it in place.
 * With action 1 the first pick goes straight to MultiContactActivity.sendSelection; otherwise the
 * bar is rebuilt after each change. registerDataListener adds a ContactDataCallback to
 * ContactManager, and reload reads the phone book again.
 */
package com.solmera.who.ui.contacts.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmera.framework.util.DensityUtil;
import com.solmera.framework.util.ToastUtil;
import com.solmera.framework.widget.adapter.MultiItem;
import com.solmera.who.R;
import com.solmera.who.model.Contact;
import com.solmera.who.ui.contacts.manager.ContactManager;
import com.solmera.who.ui.contacts.upload.ContactProvider;
import com.solmera.who.widget.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks contacts of the whole phone book, for MultiContactActivity. The names picked line up in
 * the bar below the list (scrollContent in scrollView). Extras as for ContactPickFragment: action
 * (0 several, 1 one), selectList (picked before), is_sms (no limit of 9).
 */
public class ContactListFragment2 extends ContactListFragment implements AdapterView.OnItemClickListener {
	HorizontalScrollView scrollView;
	LinearLayout scrollContent;
	ArrayList<Contact> selectedList;
	private int action;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		action = getActivity().getIntent().getIntExtra("action", 0);
		selectedList = getActivity().getIntent().getParcelableArrayListExtra("selectList");
		// A missing extra becomes an empty list, so later code can add to it without checks.
		if (selectedList == null) {
			selectedList = new ArrayList<Contact>();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		if (scrollView == null) {
			scrollView = (HorizontalScrollView) view.findViewById(R.id.scroll_view);
			scrollContent = (LinearLayout) view.findViewById(R.id.scroll_content);
		}
		return view;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_contact_multi;
	}

	@Override
	protected void initItemClick() {
		listView.setOnItemClickListener(this);
	}

	@Override
	public void setLoadingLayout(LoadingLayout loadingLayout) {
		TextView empty = new TextView(getActivity());
		empty.setGravity(Gravity.CENTER);
		empty.setText(R.string.part_no_contact);
		empty.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.part_icon_contact, 0, 0);
		loadingLayout.setEmptyView(empty);
	}

	@Override
	protected void fillContactList(List<MultiItem> itemList, List<Contact> contacts) {
		// Both lists are cleared first, so a reload replaces the rows instead of appending to
		// them.
		contacts.clear();
		itemList.clear();
		contacts.addAll(ContactManager.getInstance(getActivity()).readPhoneBook());
		for (Contact contact : contacts) {
			// Every row receives the same contacts and selectedList objects, not copies.
			itemList.add(new ContactItem(contact, contacts, selectedList, action));
		}
		updateSections();
		if (itemList.size() > 0) {
			loadingLayout.hideEmptyView();
		} else {
			loadingLayout.showEmptyView();
		}
		showSelected(false);
	}

	/** Reads the phone book again, as after the contacts permission is granted. */
	void reload() {
		// fillContactList refills the existing lists in place, so the adapter only needs to
		// redraw.
		fillContactList(itemList, contacts);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void registerDataListener() {
		// One listener object is kept, so addListener, which skips duplicates, never registers
		// this fragment twice.
		if (contactsListener == null) {
			contactsListener = new ContactDataCallback(this);
		}
		ContactManager.getInstance(getActivity()).addListener(contactsListener);
	}

	@Override
	protected void decorateHeader(ViewGroup promoteContainer, View promoteLayout) {
	}

	/** Searching opens the picker's search, over this list and with the same picks. */
	@Override
	protected void openSearchActivity() {
		Intent intent = new Intent(getActivity(), MultiContactActivity.class);
		intent.putExtra("action", action);
		intent.putExtra("is_sms", ((MultiContactActivity) getActivity()).isSms());
		intent.putParcelableArrayListExtra("selectList", selectedList);
		// The search runs in another MultiContactActivity over a copy of the rows. Request code 5
		// is matched in onActivityResult.
		intent.putParcelableArrayListExtra("data_list_key", new ArrayList<Contact>(contacts));
		startActivityForResult(intent, 5);
		getActivity().overridePendingTransition(R.anim.animation_2, R.anim.animation_1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 with data carries picks; any other result leaves the selection
		// unchanged.
		if (requestCode == 5 && resultCode == 1 && data != null) {
			// A copy, since the list in the extras may be selectedList itself when not parcelled.
			ArrayList<Contact> picked = new ArrayList<Contact>(data.<Contact>getParcelableArrayListExtra("selectList"));
			// The list is refilled rather than reassigned because the rows hold this same list
			// object.
			selectedList.clear();
			selectedList.addAll(picked);
			// For a single choice, a pick made in the search finishes here without redrawing.
			if (action == 1 && selectedList.size() > 0) {
				((MultiContactActivity) getActivity()).sendSelection(selectedList);
				return;
			}
			showSelected(false);
			adapter.notifyDataSetChanged();
		}
	}

	/** Same rules as ContactPickFragment: a tap picks or drops; one pick ends a single choice. */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getAdapter().getItem(position);
		if (!(item instanceof ContactProvider)) {
			return;
		}
		Contact contact = ((ContactProvider) item).getContact();
		// A contact already in selectedList is dropped; indexOf and remove are Contact methods
		// applied to the list.
		if (contact.indexOf(selectedList) != -1) {
			contact.remove(selectedList);
			showSelected(false);
		} else if (selectedList.size() < 9 || ((MultiContactActivity) getActivity()).isSms()) {
			selectedList.add(contact);
			if (action == 1) {
				((MultiContactActivity) getActivity()).sendSelection(selectedList);
				return;
			}
			showSelected(true);
		} else {
			ToastUtil.showShortRes(getActivity(), R.string.out_of_max_size);
			return;
		}
		adapter.notifyDataSetChanged();
	}

	/** Lists the picked names in the bar; a name just added shows once the bar has scrolled to it. */
	private void showSelected(boolean added) {
		// Every name view is rebuilt on each call, and nameView ends as the last one, which is the
		// newest pick because picks are appended.
		scrollContent.removeAllViews();
		TextView nameView = null;
		int padding = DensityUtil.dpToPx(6, getActivity());
		for (Contact contact : selectedList) {
			nameView = new TextView(getActivity());
			nameView.setText(contact.getShowName());
			nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			nameView.setPadding(padding, padding, padding, padding);
			scrollContent.addView(nameView);
		}
		// The bar is hidden while nothing is picked.
		scrollView.setVisibility(selectedList.isEmpty() ? View.GONE : View.VISIBLE);
		if (added && nameView != null) {
			nameView.setVisibility(View.INVISIBLE);
			// The scroll is posted so that it runs after this call returns, when the new view can
			// be laid out.
			scrollView.post(new ScrollRunnable(this, nameView));
		}
	}
}
