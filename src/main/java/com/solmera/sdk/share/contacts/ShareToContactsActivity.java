/*
 * Lets the user pick phone contacts from a searchable, letter-grouped list and send them the share
 * text by SMS. Once READ_CONTACTS is held, an AsyncTask reads every name and number and sorts them
 * by pinyin, with '#' entries last. It then fills mAllContacts and mShownContacts. The search box
 * rebuilds mShownContacts from mAllContacts, and the adapter and side bar read it. Ticks are
 * stored on the MyContacts objects, so they survive filtering. The send button gathers the ticked
 * contacts from the full list for MessageSender, and the activity closes when the SMS request
 * returns.
 */
package com.solmera.sdk.share.contacts;

import static com.solmera.sdk.share.util.Constants.ShareBundleStrings.PACKAGE_NAME;
import static com.solmera.sdk.share.util.Constants.ShareBundleStrings.SHARE_CONTACT_TITLE;
import static com.solmera.sdk.share.util.Constants.ShareBundleStrings.SHARE_CONTENT;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;
import com.solmera.sdk.Drawable2;
import com.solmera.sdk.Id;
import com.solmera.sdk.Layout;
import com.solmera.sdk.StringRes;
import com.solmera.sdk.share.BaseActivity;
import com.solmera.sdk.share.util.Constants;
import com.solmera.sdk.share.util.ShareContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

/** 选择通讯录联系人,通过短信分享 */
public class ShareToContactsActivity extends BaseActivity {

	/**
	 * mAllContacts holds every loaded entry. mShownContacts is the filtered subset whose positions
	 * the list, click handler and adapter use. Both lists share the same MyContacts objects.
	 */
	private final ArrayList<MyContacts> mAllContacts = new ArrayList<MyContacts>();
	private final ArrayList<MyContacts> mShownContacts = new ArrayList<MyContacts>();
	private final ContactsAdapter mAdapter = new ContactsAdapter();
	private ListView mListView;
	private View mProgressBar;
	private TextView mRightTv;
	private OverLayDialog mOverLayDialog;
	private boolean mAllSelected = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Layout.share_to_contacts);
		mProgressBar = findViewById(Id.load_progress_bar);
		mListView = (ListView) findViewById(Id.contacts_list_view);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes mShownContacts, the list the adapter shows, not
				// mAllContacts.
				MyContacts contacts = mShownContacts.get(position);
				contacts.checked = !contacts.checked;
				mAdapter.notifyDataSetChanged();
			}
		});
		SideBar sideBar = (SideBar) findViewById(Id.sideBar);
		sideBar.setListView(mListView);
		mOverLayDialog = new OverLayDialog(this);
		sideBar.setOverLay(mOverLayDialog);
		((EditText) findViewById(Id.search_ed)).addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				filter(s.toString().trim().toLowerCase(Locale.US));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		findViewById(Id.send_message_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendMessage();
			}
		});
		// Before API 23 the permission is granted at install, so loading starts at once. Otherwise
		// loading waits for onRequestPermissionsResult.
		if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { Manifest.permission.READ_CONTACTS }, 0);
		} else {
			loadContacts();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// A denial hides the progress bar and leaves the list empty.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			loadContacts();
		} else {
			mProgressBar.setVisibility(View.GONE);
		}
	}

	private void loadContacts() {
		new AsyncTask<Void, Void, ArrayList<MyContacts>>() {
			@Override
			protected ArrayList<MyContacts> doInBackground(Void... params) {
				ArrayList<MyContacts> list = new ArrayList<MyContacts>();
				// Each row is one phone number, so a contact with two numbers appears twice.
				Cursor c = getContentResolver().query(Phone.CONTENT_URI, new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, null);
				if (c != null) {
					while (c.moveToNext()) {
						list.add(new MyContacts(c.getString(0), c.getString(1)));
					}
					c.close();
				}
				Collections.sort(list, new Comparator<MyContacts>() {
					@Override
					public int compare(MyContacts a, MyContacts b) {
						// Entries whose letter is '#' sort after all others. Within each group,
						// entries are ordered by pinyin string, so 'li' comes before 'wang'.
						if ((a.letter == '#') != (b.letter == '#')) {
							return a.letter == '#' ? 1 : -1;
						}
						return a.pinyin.compareTo(b.pinyin);
					}
				});
				return list;
			}

			@Override
			protected void onPostExecute(ArrayList<MyContacts> result) {
				mProgressBar.setVisibility(View.GONE);
				// The results are added on the main thread, the same thread that filter and the
				// adapter use to read the lists.
				mAllContacts.addAll(result);
				mShownContacts.addAll(result);
				mAdapter.notifyDataSetChanged();
			}
		}.execute();
	}

	/**
	 * key arrives trimmed and lower-cased, and an empty key shows everyone. A contact matches on a
	 * name substring, a pinyin prefix or a number substring; key 'li' matches any name containing
	 * 'li' and any pinyin starting with 'li'.
	 */
	final void filter(String key) {
		mShownContacts.clear();
		for (MyContacts contacts : mAllContacts) {
			if (key.length() == 0 || contacts.name.toLowerCase(Locale.US).contains(key) || contacts.pinyin.startsWith(key)
					|| contacts.phoneNum.contains(key)) {
				mShownContacts.add(contacts);
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	final void sendMessage() {
		ArrayList<MyContacts> selected = new ArrayList<MyContacts>();
		// Selection is read from mAllContacts, so contacts that were ticked and then hidden by a
		// search are still included.
		for (MyContacts contacts : mAllContacts) {
			if (contacts.checked) {
				selected.add(contacts);
			}
		}
		Bundle extras = getIntent().getExtras();
		// Text given in the extras wins. Otherwise ShareContent builds it from the package name
		// extra, which may be null.
		String content = extras == null ? null : extras.getString(SHARE_CONTENT);
		if (content == null) {
			content = new ShareContent(this, extras == null ? null : extras.getString(PACKAGE_NAME)).getContent();
		}
		new MessageSender(this, selected, content).send();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result for the SMS request closes the screen, whatever resultCode says.
		if (requestCode == Constants.SEND_MESSAGE_REQUEST) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// The overlay is removed before the activity goes away.
		mOverLayDialog.destroyOverlay();
		super.onDestroy();
	}

	@Override
	public void initLeft(View view) {
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void initRight(View view) {
		mRightTv = (TextView) view.findViewById(Id.right_tv);
		mRightTv.setText(StringRes.select_all);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The toggle flips between select-all and unselect-all and applies only to shown
				// contacts; hidden contacts keep their ticks.
				mAllSelected = !mAllSelected;
				for (MyContacts contacts : mShownContacts) {
					contacts.checked = mAllSelected;
				}
				mRightTv.setText(mAllSelected ? StringRes.unselect_all : StringRes.select_all);
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void initCenterTv(TextView centerTv) {
		// A missing or empty title falls back to the default string.
		String title = getIntent().getStringExtra(SHARE_CONTACT_TITLE);
		if (TextUtils.isEmpty(title)) {
			centerTv.setText(StringRes.share_to_friend);
		} else {
			centerTv.setText(title);
		}
	}

	/** 一个联系人的一个号码 */
	public static class MyContacts {
		public final String name;
		public final String phoneNum;
		/**
		 * pinyin is the name in toneless lower-case pinyin with no separator. letter is its
		 * upper-cased first character when that is A to Z, and '#' when the pinyin is empty or
		 * starts with anything else.
		 */
		final String pinyin;
		final char letter;
		boolean checked = false;

		MyContacts(String name, String phoneNum) {
			// A null name or number from the cursor becomes an empty string, so the pinyin and
			// filter code never get null.
			this.name = name == null ? "" : name;
			this.phoneNum = phoneNum == null ? "" : phoneNum;
			pinyin = PinyinHelper.convertToPinyinString(this.name, "", PinyinFormat.WITHOUT_TONE).toLowerCase(Locale.US);
			char first = pinyin.length() == 0 ? '#' : Character.toUpperCase(pinyin.charAt(0));
			letter = first >= 'A' && first <= 'Z' ? first : '#';
		}
	}

	final class ContactsAdapter extends BaseAdapter implements SectionIndexer {

		@Override
		public int getCount() {
			return mShownContacts.size();
		}

		@Override
		public Object getItem(int position) {
			return mShownContacts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(Layout.contacts_list_item, parent, false);
			}
			MyContacts contacts = mShownContacts.get(position);
			// The letter header shows only on the first row of each run of one letter, which
			// depends on mShownContacts staying sorted.
			boolean first = position == 0 || mShownContacts.get(position - 1).letter != contacts.letter;
			convertView.findViewById(Id.list_group_layout).setVisibility(first ? View.VISIBLE : View.GONE);
			((TextView) convertView.findViewById(Id.group_name)).setText(String.valueOf(contacts.letter));
			TextView nameTv = (TextView) convertView.findViewById(Id.display_name_text_view);
			nameTv.setText(contacts.name);
			nameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, contacts.checked ? Drawable2.check : Drawable2.uncheck, 0);
			return convertView;
		}

		@Override
		public Object[] getSections() {
			return null;
		}

		/**
		 * Sections are letter chars used as ints: section 'B' (66) gives the first shown row whose
		 * letter is 'B', or -1 if there is none.
		 */
		@Override
		public int getPositionForSection(int section) {
			for (int i = 0; i < mShownContacts.size(); i++) {
				if (mShownContacts.get(i).letter == section) {
					return i;
				}
			}
			return -1;
		}

		@Override
		public int getSectionForPosition(int position) {
			// Returns the row's letter as its section, matching what getPositionForSection
			// expects.
			return mShownContacts.get(position).letter;
		}
	}
}
