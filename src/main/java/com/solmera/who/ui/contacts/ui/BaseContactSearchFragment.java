package com.solmera.who.ui.contacts.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solmera.framework.widget.adapter.MultiItem;
import com.solmera.framework.widget.adapter.MultiItemAdapter;
import com.solmera.who.R;
import com.solmera.who.model.Contact;
import com.solmera.who.widget.SearchBoxLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Search screen over the contacts its activity got under "data_list_key": a search box over a
 * result list. Every change of the text runs search and shows what it returns; a tap below the
 * results closes the screen. Subclasses set the list's click handling.
 */
public abstract class BaseContactSearchFragment extends Fragment implements TextWatcher, View.OnClickListener {
	protected ListView listView;
	protected MultiItemAdapter adapter;
	/**
	 * This list is the adapter's own. search clears and refills it in place, so
	 * notifyDataSetChanged is all the adapter needs.
	 */
	protected List<MultiItem> searchResults = new ArrayList<MultiItem>();
	protected SearchBoxLayout searchBox;
	private View noResultView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_contact_search, null);
		searchBox = (SearchBoxLayout) rootView.findViewById(R.id.search_box_view);
		searchBox.setEmptyViewVisibility(View.GONE);
		// The cancel button stays hidden until text is typed.
		searchBox.getCancelView().setVisibility(View.GONE);
		searchBox.addTextWatcher(this);
		searchBox.getEditText().requestFocus();
		noResultView = rootView.findViewById(R.id.img_noresult);
		rootView.findViewById(R.id.layout_content).setOnClickListener(this);
		listView = (ListView) rootView.findViewById(R.id.list);
		adapter = new MultiItemAdapter(getActivity(), searchResults, 1);
		listView.setAdapter(adapter);
		return rootView;
	}

	/**
	 * The contacts whose show name, pinyin or pinyin initials contain the keywords, as
	 * ContactListItem rows under one header; no keywords find nothing.
	 */
	protected List<MultiItem> search(String keyWords) {
		searchResults.clear();
		// Read from the intent on every keystroke. Every search runs over that same list.
		List<Contact> dataList = getActivity().getIntent().getParcelableArrayListExtra("data_list_key");
		if (!TextUtils.isEmpty(keyWords) && dataList != null) {
			for (Contact contact : dataList) {
				if (contains(contact.getShowName(), keyWords) || contains(contact.getPingYin(), keyWords)
						|| contains(contact.getFirstPingYin(), keyWords)) {
					ContactListItem item = new ContactListItem(contact, dataList);
					// Only the first match is forced. Later matches still decide their header from
					// their place in dataList.
					item.setForceHeader(searchResults.isEmpty());
					searchResults.add(item);
				}
			}
		}
		return searchResults;
	}

	private static boolean contains(String text, String keyWords) {
		// indexOf is case-sensitive: "li" does not match "Li".
		return !TextUtils.isEmpty(text) && text.indexOf(keyWords) != -1;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		searchBox.getCancelView().setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
		List<MultiItem> results = search(s.toString());
		// The no-result image shows only for non-empty text, so a cleared box shows nothing.
		noResultView.setVisibility(results.isEmpty() && !TextUtils.isEmpty(s) ? View.VISIBLE : View.GONE);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// The tap lands on the area around the list. The transition call comes after finish so the
		// screen closes without animation.
		getActivity().finish();
		getActivity().overridePendingTransition(0, 0);
	}
}
