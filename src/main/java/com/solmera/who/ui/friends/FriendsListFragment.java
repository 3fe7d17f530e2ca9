/*
 * Shows the friends whose user has no written label yet, as a list under a header that counts
 * them. All data comes from ContactManager's contact list. fillContactList keeps only contacts
 * with an empty writeLabel. onResume recounts those and the total, rewrites the header text, then
 * refills the rows. A row tap or a search launch copies every row's Contact into a new list and
 * passes it on, so a position in that list matches the row that was tapped.
 */
package com.solmera.who.ui.friends;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.solmera.framework.util.DebugLog;
import com.solmera.framework.widget.adapter.MultiItem;
import com.solmera.who.R;
import com.solmera.who.model.Contact;
import com.solmera.who.ui.contacts.manager.ContactManager;
import com.solmera.who.ui.contacts.ui.ActivitySearch;
import com.solmera.who.ui.contacts.ui.ContactListFragment;
import com.solmera.who.ui.contacts.ui.ContactItem;
import com.solmera.who.widget.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的朋友列表Fragment
 */
public class FriendsListFragment extends ContactListFragment implements AdapterView.OnItemClickListener{
	
	/**
	 * Number of friends whose user has an empty writeLabel; reset and recounted in
	 * onActivityCreated and again in onResume.
	 */
	private int canPutTagCount = 0;
	/**
	 * Header row for the remaining and total counts; it is inflated only once and is added above
	 * the contact rows.
	 */
	private TextView stayNumberView;
	private List<Contact> contacts;
	@Override
	public void setLoadingLayout(LoadingLayout loadingLayout) {
		
	}


	@Override
	protected void fillContactList(List<MultiItem> items,
			List<Contact> loadedData) {
		// Both lists are cleared before refilling, so the call on each onResume does not duplicate
		// rows. Afterwards loadedData holds every friend, while items holds only the unlabelled
		// ones.
		loadedData.clear();
		items.clear();
		loadedData.addAll(ContactManager.getInstance(this.getActivity().getApplicationContext()).getContacts());  // 这里获得的是所有的朋友列表
		
		for (Contact contact : loadedData) {
			if(TextUtils.isEmpty(contact.getUser().writeLabel)){
				items.add(new ContactItem(contact,loadedData,contacts,1));
			}
		}
		
		// Tells the adapter to redraw, because items was changed in place.
		adapter.notifyDataSetChanged();	
	}

	@Override
	protected void registerDataListener() {
		
	}

	@Override
	protected void decorateHeader(ViewGroup contentContainer, View contentView) {
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View root = super.onCreateView(inflater, container, savedInstanceState);
		// The header and the item click listener are only set up when the parent created a list
		// view.
		if (listView != null) {
			listView.setOnItemClickListener(this);
			if (stayNumberView == null) {
				stayNumberView = (TextView) inflater.inflate(R.layout.item_friends_stay_number_indicator, null);
			}
			// The header starts at 0 of 0 until onResume formats it with the real counts.
			String stayNumberString = String.format(getActivity().getString(R.string.can_still_put_tag), "0", "0");
			stayNumberView.setText(stayNumberString);
			// Because the header counts as a list position, onItemClick must subtract the header
			// count before it indexes itemList.
			listView.addHeaderView(stayNumberView);
		}

		return createContentLayout(container.getContext(), root);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		DebugLog.logDebugTag("MSG", "myOnActivityCreated");
		// 统计还没有写标签的朋友数量
		canPutTagCount = 0 ;
		List<Contact> contacts  = ContactManager.getInstance(getActivity()).getContacts();
		if (contacts != null) {
			for (Contact contact : contacts) {
				if (TextUtils.isEmpty(contact.getUser().writeLabel)) {
					canPutTagCount++;
				}
			} 
		}
		
		// With no friend left to label, showPart is called with the no-more-can-put-tag icon and
		// string.
		if(canPutTagCount == 0){
			showPart(R.drawable.icon_no_more_can_put_tag, R.string.no_more_can_put_tag, 0, null);
		}
	}

	@Override
	public void onResume(){
		DebugLog.logDebugTag("MSG", "FriendsListFragment onResume");
		super.onResume();
		// Counts and rows are recomputed on each resume so they reflect labels written on other
		// screens. Example: 10 friends with 3 unlabelled gives "3" and "10".
		List<Contact> contacts  = ContactManager.getInstance(getActivity()).getContacts();
		int totalCount = 0;
		int count = 0;
		if (contacts != null) {
			totalCount = contacts.size();
			for (Contact contact : contacts) {
				if (TextUtils.isEmpty(contact.getUser().writeLabel)) {
					count++;
				}
			}
			
		}
		this.canPutTagCount = count;
		String stayNumberString = String.format(getActivity().getString(R.string.can_still_put_tag), String.valueOf(this.canPutTagCount), String.valueOf(totalCount));
		stayNumberView.setText(stayNumberString);
		// The rows are rebuilt after the counts, so the list and the header come from the same
		// contact data.
		fillContactList(itemList, super.contacts);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// With one header, a tap at list position 1 becomes itemList index 0. A tap on the header
		// itself becomes -1 and is ignored.
		position -= listView.getHeaderViewsCount();
		if (position >= 0 &&  adapter != null && itemList != null) {
//			将所有朋友的数据传递到详情页面
			ArrayList<Contact> friendsContacts = new ArrayList<Contact>();	
			// Every row's Contact is added in row order, so position indexes the same entry in
			// friendsContacts as in itemList.
			for(MultiItem item : itemList){
				friendsContacts.add(((ContactItem) item).getContact());
			}
			long userId = ((ContactItem) itemList.get(position)).getContact().getUserId();
			DebugLog.logDebugTag("MSG", "真正传过去的position " + position);
			DetailInfoBaseAc.launch(getActivity(), userId, 273, position, friendsContacts);
		}
		
	}


	@Override
	protected void openSearchActivity() {
		// 把现有的资料传过去
		ArrayList<Contact> friendsContacts = new ArrayList<Contact>();
		// An empty list is still sent when the adapter or the rows are not ready yet.
		if (adapter != null && itemList != null) {
			for (MultiItem item : itemList) {
				friendsContacts.add(((ContactItem) item).getContact());
			}
		}
		
		Intent intent = new Intent();
		intent.putExtra("key_type", 4);
		// FriendsSearchFragment reads its friend list from this same data_list_key extra.
		intent.putParcelableArrayListExtra("data_list_key", friendsContacts);
		intent.setClass(this.getActivity().getApplicationContext(), ActivitySearch.class);
		startActivityForResult(intent, 5);
		// The custom enter and exit animations are applied right after the activity is started.
		getActivity().overridePendingTransition(R.anim.animation_2, R.anim.animation_1);
	}
}
