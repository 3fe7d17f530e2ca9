/*
 * Friends tab version of the contact list: it fills rows from ContactManager's contacts, shows a
 * placeholder part when there are none, and offers a refresh button that asks to upload the phone
 * book. The view is built once and cached. The list is refilled on every resume and on each load
 * success, and ContactLoadCallback drives the loading layout while an upload runs.
 */
package com.solmera.who.ui.contacts.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmera.framework.util.DebugLog;
import com.solmera.framework.widget.adapter.MultiItem;
import com.solmera.who.R;
import com.solmera.who.model.Contact;
import com.solmera.who.ui.contacts.manager.ContactManager;
import com.solmera.who.widget.LoadingLayout;

import java.util.List;

public class FriendContactFragment extends ContactListFragment {
	private View cachedView;
	private TextView newFriendCountView = null;

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		// The base view is built once and passed through createContentLayout; later calls detach
		// the cached view from its old parent and return it.
		if (cachedView == null) {
			View v = super.onCreateView(layoutInflater, viewGroup, bundle);
			cachedView = createContentLayout(viewGroup.getContext(), v);
		} else {
			ViewGroup parent = (ViewGroup) cachedView.getParent();
			parent.removeView(cachedView);
		}
		return cachedView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The adapter exists here because onActivityCreated creates it on first load, before
		// onResume.
		fillContactList(itemList, contacts);
		adapter.notifyDataSetChanged();

	}

	@Override
	protected void fillContactList(List<MultiItem> itemList, List<Contact> contacts) {
		boolean flag = true;
		DebugLog.logDebug("readItemList");
		// Both lists are cleared and refilled from the manager's contacts, so each call replaces
		// rather than appends; every row shares the contacts list for header lookups.
		contacts.clear();
		itemList.clear();
		List<Contact> list = ContactManager.getInstance(getActivity().getApplicationContext()).getContacts();
		contacts.addAll(list);
		for (int j = 0; j < list.size(); j++) {
			ContactListItem contactlistitem = new ContactListItem(list.get(j), contacts);
			// Only the first row is forced to show its header.
			if (j == 0) {
				contactlistitem.setForceHeader(flag);
			}
			itemList.add(contactlistitem);
		}
		updateSections();
		// No contacts shows the no-contact placeholder part; otherwise the part is hidden.
		if(list.size()==0){
			showPart(R.drawable.part_icon_contact, R.string.part_no_contact, 0, null);
		}else{
			hidePart();
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void initMiddleText(TextView textview) {
		textview.setText(R.string.main_friend);
		textview.setCompoundDrawables(null, null, null, null);
	}

	@Override
	public void initRightText(final TextView textview) {
		textview.setVisibility(android.view.View.VISIBLE);
		textview.setCompoundDrawablesWithIntrinsicBounds(R.drawable.refresh_icon, 0, 0, 0);
		textview.setText("");
		textview.setOnClickListener(new UploadClickListener(this, textview));
	}

	@Override
	public void bindLeftClick(TextView textview) {
		textview.setVisibility(View.GONE);
	}

	@Override
	public void setLoadingLayout(LoadingLayout loadingLayout) {
		// The string is the value of Context.LAYOUT_INFLATER_SERVICE. The inflated view becomes
		// the loading layout's empty view, and GoHomeClickListener handles its button.
		LayoutInflater layoutinflater = (LayoutInflater) getActivity().getSystemService("layout_inflater");
		View view = layoutinflater.inflate(R.layout.collect_contact_empty_view, null);
		loadingLayout.setEmptyView(view);
		View view2 = view.findViewById(R.id.btn);
		view2.setOnClickListener(new GoHomeClickListener(this));

	}

	@Override
	protected void registerDataListener() {
		// If an upload is already under way, loading is shown at once rather than waiting for a
		// later onStart.
		if (ContactManager.getInstance(getActivity().getApplicationContext()).isRunning()) {
			loadingLayout.showLoading();
		}
		// One listener is created and kept, so onDestroy removes the same object that was added.
		if (contactsListener == null) {
			contactsListener = new ContactLoadCallback(this);
		}
		ContactManager.getInstance(getActivity().getApplicationContext()).addListener(contactsListener);

	}

	@Override
	protected void decorateHeader(ViewGroup promoteContainer, View promoteLayout) {
		promoteLayout.setVisibility(android.view.View.VISIBLE);
		TextView tv = (TextView) promoteLayout.findViewById(R.id.tv);
		tv.setText(R.string.collect_promot);
		ViewGroup layout = (ViewGroup) promoteContainer.findViewById(R.id.friend_layout);
		layout.setVisibility(View.VISIBLE);
		View inviteLayout = layout.findViewById(R.id.invite_friend_laytout);
		// Kept so onActivityResult can hide it later.
		newFriendCountView = (TextView) layout.findViewById(R.id.new_friend_count_tv);
		inviteLayout.setOnClickListener(new InviteClickListener(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result with request code 1001 hides the new-friend count view found in decorateHeader.
		if (requestCode == 1001) {
			newFriendCountView.setVisibility(View.GONE);
		}

	}
}
