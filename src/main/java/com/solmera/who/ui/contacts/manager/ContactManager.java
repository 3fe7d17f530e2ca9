package com.solmera.who.ui.contacts.manager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import com.solmera.framework.net.callback.JsonCallback;
import com.solmera.framework.net.listener.DefaultListener;
import com.solmera.framework.net.request.DownloadTask;
import com.solmera.who.ApiUrls;
import com.solmera.who.db.ContactsDao;
import com.solmera.who.db.dao.UserDao;
import com.solmera.who.model.Contact;
import com.solmera.who.model.DataModel;
import com.solmera.who.model.TagListModel.TagListModelResult;
import com.solmera.who.ui.contacts.upload.UploadListener;
import com.solmera.who.util.PinyinUtils;
import com.solmera.who.util.SingletonManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone book contacts who use the app, one instance per account (SingletonManager). They are
 * kept in ContactsDao in pinyin order. startUpload reads the phone book, sends its numbers to the
 * server and stores the numbers that belong to users; listeners hear about it on the main thread.
 */
public class ContactManager {
	private final Context context;
	/**
	 * Main-looper handler: listeners are called on the main thread whichever thread notifies.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<UploadListener> listeners = new ArrayList<UploadListener>();
	private List<Contact> contacts;
	private boolean running;

	public ContactManager(Context context) {
		this.context = context;
	}

	public static ContactManager getInstance(Context context) {
		return SingletonManager.getInstance(context, ContactManager.class);
	}

	/** A copy of the stored contacts that are users, by pinyin; the same Contact objects each time. */
	public synchronized List<Contact> getContacts() {
		// Loaded from the db once. UploadSaver sets this to null after a stored upload, so the
		// next call reloads.
		if (contacts == null) {
			List<Contact> stored = new ContactsDao(context).getContactsByTypeRegistered(0);
			contacts = sort(stored == null ? new ArrayList<Contact>() : stored);
		}
		// A fresh list each call keeps the cache's order safe from callers. The Contact objects
		// themselves are shared.
		return new ArrayList<Contact>(contacts);
	}

	/** The contact of a user id, or null when that user is not in the phone book. */
	public Contact getContact(long userId) {
		for (Contact contact : getContacts()) {
			if (contact.getUserId() == userId) {
				return contact;
			}
		}
		return null;
	}

	public boolean isRunning() {
		return running;
	}

	public void addListener(UploadListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(UploadListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Every phone book entry with a number, one per number, by pinyin; the ones that are users
	 * carry their User. Without the contacts permission the phone book reads as empty.
	 */
	public List<Contact> readPhoneBook() {
		// Keyed by the normalised number and insertion-ordered: the first entry with a given
		// number wins until the list is sorted.
		Map<Long, Contact> byPhone = new LinkedHashMap<Long, Contact>();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(Phone.CONTENT_URI,
					new String[] {Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, null);
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					long phone = toPhoneNum(cursor.getString(2));
					// Numbers with no digits give 0 and are skipped. A repeated number keeps the
					// first name seen.
					if (phone == 0 || byPhone.containsKey(phone)) {
						continue;
					}
					Contact contact = new Contact();
					contact.setPhoneNum(phone);
					contact.setContactId(cursor.getLong(0));
					contact.setName(cursor.getString(1));
					contact.setPingYin(PinyinUtils.toPinyin(contact.getName()));
					contact.setFirstPingYin(PinyinUtils.toShortPinyin(contact.getName()));
					contact.setPingYinWithDot(PinyinUtils.toSpacedPinyin(contact.getName()));
					byPhone.put(phone, contact);
				}
			} finally {
				cursor.close();
			}
		}
		// Users are matched to phone book entries by the normalised number only.
		for (Contact user : getContacts()) {
			Contact contact = byPhone.get(user.getPhoneNum());
			if (contact != null) {
				contact.setUser(user.getUser());
			}
		}
		return sort(new ArrayList<Contact>(byPhone.values()));
	}

	/**
	 * Uploads the phone book unless an upload runs. Without the contacts permission it is asked
	 * for and the listeners hear onFail; the user starts again once it is granted.
	 */
	public void startUpload(Activity activity) {
		if (running) {
			return;
		}
		if (Build.VERSION.SDK_INT >= 23
				&& activity.checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
			// 0x3c is the request code the activity sees in the permission result.
			activity.requestPermissions(new String[] {Manifest.permission.READ_CONTACTS}, 0x3c);
			// onFail is sent at once, while the permission request is still open.
			notifyListeners(2);
			return;
		}
		// Set before the task starts, so a second call returns early.
		running = true;
		notifyListeners(0);
		DownloadTask task = new DownloadTask(ApiUrls.getInstance(context).getUploadContactsUrl());
		task.setListener(new UploadSaver());
		task.setHandler(new UploadCallback().setType(UploadModel.class));
		task.execute(context);
	}

	/** 0 onStart, 1 onSuccess, 2 onFail, on the main thread. */
	private void notifyListeners(final int event) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Listeners are iterated over a copy, so they can remove themselves from inside a
				// callback.
				for (UploadListener listener : new ArrayList<UploadListener>(listeners)) {
					if (event == 0) {
						listener.onStart();
					} else if (event == 1) {
						listener.onSuccess();
					} else {
						listener.onFail();
					}
				}
			}
		});
	}

	/** The last 11 digits of a number (a country code goes), or 0 when it has none. */
	static long toPhoneNum(String number) {
		// Example: "+86 123-4567-8901" gives digits "8612345678901" (13 digits), and the last 11
		// give 12345678901. Leading zeros are lost: "0123" becomes 123. At most 11 digits always
		// fit a long.
		String digits = number == null ? "" : number.replaceAll("\\D", "");
		if (digits.length() > 11) {
			digits = digits.substring(digits.length() - 11);
		}
		return digits.length() == 0 ? 0 : Long.parseLong(digits);
	}

	/** By section letter ('#' first, as on the side bar), then by pinyin ignoring case. */
	static List<Contact> sort(List<Contact> list) {
		Collections.sort(list, new Comparator<Contact>() {
			@Override
			public int compare(Contact a, Contact b) {
				// '#' is 35, below every upper-case ASCII letter, so that section sorts first.
				int bySection = section(a) - section(b);
				return bySection != 0 ? bySection
						: String.CASE_INSENSITIVE_ORDER.compare(a.getPingYin() == null ? "" : a.getPingYin(),
								b.getPingYin() == null ? "" : b.getPingYin());
			}
		});
		return list;
	}

	static char section(Contact contact) {
		String pinyin = contact.getPingYin();
		// Empty or null pinyin, or a first character that is not a letter, falls into '#'.
		char first = TextUtils.isEmpty(pinyin) ? '#' : Character.toUpperCase(pinyin.charAt(0));
		return Character.isLetter(first) ? first : '#';
	}

	/** The upload reply: the users among the numbers, with their info and labels. */
	static class UploadModel extends DataModel {
		ArrayList<TagListModelResult> result;
	}

	/**
	 * Runs on the request's worker thread: reads the phone book into the request before it is
	 * sent, and stores the reply before the callback hears of it.
	 */
	class UploadSaver extends DefaultListener<Object> {
		private List<Contact> phoneBook;

		@Override
		public void onRequest(DownloadTask request) {
			// Kept so onSuccess can map the numbers in the reply back to phone book names.
			phoneBook = readPhoneBook();
			StringBuilder phones = new StringBuilder();
			for (Contact contact : phoneBook) {
				// Comma-joined with no trailing comma, e.g. "12345678901,12345678902". An empty
				// phone book sends "".
				phones.append(phones.length() == 0 ? "" : ",").append(contact.getPhoneNum());
			}
			request.addParam("phones", phones.toString());
		}

		@Override
		public void onSuccess(Object result) {
			UploadModel model = (UploadModel) result;
			// A non-zero code or a missing result stores nothing. UploadCallback then reports from
			// the code.
			if (model.code != 0 || model.result == null) {
				return;
			}
			Map<Long, String> names = new HashMap<Long, String>();
			for (Contact contact : phoneBook) {
				names.put(contact.getPhoneNum(), contact.getName());
			}
			HashMap<Long, TagListModelResult> users = new HashMap<Long, TagListModelResult>();
			for (TagListModelResult user : model.result) {
				// The phone book name wins over the server nickname when the number is in the
				// phone book.
				user.info.nick = names.containsKey(user.info.phone) ? names.get(user.info.phone) : user.info.nickname;
				users.put(user.info.phone, user);
			}
			new ContactsDao(context).updateUserInfoByNum(users, UserDao.getInstance(context));
			synchronized (ContactManager.this) {
				// Cleared under the same lock getContacts uses, so the next read reloads from the
				// db.
				contacts = null;
			}
		}
	}

	class UploadCallback extends JsonCallback<UploadModel> {
		@Override
		public void onSuccess(UploadModel model) {
			// running is cleared on both paths, so another upload can start.
			running = false;
			notifyListeners(model.code == 0 ? 1 : 2);
		}

		@Override
		public void onError(Throwable e) {
			super.onError(e);
			running = false;
			notifyListeners(2);
		}
	}
}
