/*
 * Search screen for picking contacts: it filters the full contact list passed in the launching
 * intent and toggles a contact in the selected list on each tap. The action type and selected list
 * come from intent extras. search builds ContactItem rows that share that selected list, and each
 * tap refreshes the adapter so their check marks follow.
 */
package com.solmera.who.ui.contacts.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.solmera.framework.util.ToastUtil;
import com.solmera.framework.widget.adapter.MultiItem;
import com.solmera.who.R;
import com.solmera.who.model.Contact;
import com.solmera.who.ui.contacts.upload.ContactProvider;

import java.util.ArrayList;
import java.util.List;

public class ContactPickFragment extends BaseContactSearchFragment implements AdapterView.OnItemClickListener
{

	private int actionType;
	private ArrayList<Contact> selectedContacts;

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
	{
		View v = super.onCreateView(layoutInflater, viewGroup, bundle);
		listView.setOnItemClickListener(this);
		// Result code 1 with the launching intent is set up front, so leaving the screen by any
		// path reports it.
		getActivity().setResult(1, getActivity().getIntent());
		return v;
	}

	@Override
	public void onActivityCreated(Bundle bundle)
	{
		actionType = getActivity().getIntent().getIntExtra("action", 0);
		selectedContacts = getActivity().getIntent().getParcelableArrayListExtra("selectList");
		super.onActivityCreated(bundle);
	}

	@Override
	protected List<MultiItem> search(String keyWords)
	{
		// Case-sensitive substring match on display name, pinyin or first-letter pinyin; for
		// example, "zs" matches a contact whose first-letter pinyin is "zs". Empty keywords give
		// an empty list. Each row gets the whole data list, so its section header compares with
		// its neighbour in that list, not in the results.
		searchResults.clear();
		List<Contact> dataList = getActivity().getIntent().getParcelableArrayListExtra("data_list_key");
		if (!TextUtils.isEmpty(keyWords))
		{
			for (int i = 0; i < dataList.size(); i++)
			{
				Contact contact = dataList.get(i);
				if (((TextUtils.isEmpty(contact.getShowName())) || (contact.getShowName().indexOf(keyWords) == -1))
						&& ((TextUtils.isEmpty(contact.getPingYin())) || (contact.getPingYin().indexOf(keyWords) == -1))
						&& ((TextUtils.isEmpty(contact.getFirstPingYin())) || (contact.getFirstPingYin().indexOf(keyWords) == -1)))
					continue;
				searchResults.add(new ContactItem(contact, dataList, selectedContacts, actionType));
			}

		}
		return searchResults;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Subtracts the list header count because positions include header views while
		// searchResults does not.
		MultiItem item = searchResults.get(position - listView.getHeaderViewsCount());
		if (item instanceof ContactProvider)
		{
			Contact contact = ((ContactProvider) item).getContact();
			// Tapping a selected contact removes it; otherwise it is added while fewer than 9 are
			// selected, or with no limit when is_sms is true. With actionType 1 the first pick
			// ends the screen; at the limit a toast shows and the adapter is not refreshed.
			if (contact.indexOf(selectedContacts) != -1)
			{
				contact.remove(selectedContacts);
			}
			else if (selectedContacts.size() < 9 || getActivity().getIntent().getBooleanExtra("is_sms", false))
			{
				selectedContacts.add(contact);
				if (actionType == 1)
				{
					getActivity().finish();
					return;
				}
			}
			else
			{
				ToastUtil.showShortRes(getActivity(), R.string.out_of_max_size);
				return;
			}
		}
		adapter.notifyDataSetChanged();

	}
}
