/*
 * Reads and writes phone contacts in the per-user OrmLite database through a Contact DAO taken
 * from the shared OrmDataHelper. Callers get one shared instance from getInstance, built on the
 * application context, and close drops that instance so the next call builds a fresh one. Queries
 * filter on the type, uid, phone number and last chat time columns. Each method logs an
 * SQLException and returns null or nothing instead of throwing. The two batch methods switch
 * autocommit off on a new connection so a whole list is committed at once.
 */
package com.solmera.who.db;

import android.content.Context;

import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.solmera.who.db.dao.UserDao;
import com.solmera.who.model.Contact;
import com.solmera.who.model.TagListModel;
import com.solmera.who.model.User;
import com.solmera.who.util.PinyinUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactsDao {

	/**
	 * Keyed by Long; getContactsByPhoneNum passes the phone number as that key.
	 */
	private Dao<Contact, Long> mContactsDao;	//通讯录 Dao

	/**
	 * Shared instance handed out by getInstance and cleared by close.
	 */
	private static ContactsDao mThirdAccountDao;
	private OrmDataHelper mDatabaseHelper;
	/**
	 * Column names used by the query builders below; they must match the Contact table's column
	 * names.
	 */
	private static final String KEY_UID = "uid";
	private static final String KEY_TYPE = "type";
	private static final String KEY_NAME = "name";
	private static final String KEY_NUM = "phoneNum";
	private static final String KEY_CONTACT_ID = "contactId";
	private static final String KEY_CONTACT_VERSION = "contactVersion";
	private static final String KEY_LAST_CHAT_TIME = "lastChatTime";

	public ContactsDao(Context context) {
		if (mContactsDao == null) {
			initHelper(context);
			try {
				// The DAO comes from the helper singleton, so every ContactsDao works on the same
				// database.
				mContactsDao = mDatabaseHelper.getDao(Contact.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	private OrmDataHelper initHelper(Context context) {
		if (mDatabaseHelper == null) {
			mDatabaseHelper = OrmDataHelper.getInstance(context);
		}
		return mDatabaseHelper;
	}

	/**
	 * 根据@param type 获取已注册(uid 不为 0)的手机联系人列表
	 *
	 * @param type 手机联系人类型
	 * @return
	 */
	public List<Contact> getContactsByTypeRegistered(int type) {
		List<Contact> contacts = null;
		try {
			QueryBuilder<Contact, Long> contactsQueryBuilder = mContactsDao.queryBuilder();
			// Both conditions must hold for a row to be returned; a null list is returned if the
			// query throws.
			contactsQueryBuilder.where().eq(KEY_TYPE, type)
					.and().not().eq(KEY_UID, 0);
			// Raw ordering on the pingyin column with NOCASE, so "a" and "B" sort as a, B rather
			// than by byte value, where uppercase comes first.
			contactsQueryBuilder.orderByRaw("pingyin COLLATE NOCASE");
			contacts = contactsQueryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return contacts;
	}

	/**
	 * 根据@param type 获取手机联系人列表
	 *
	 * @param type 手机联系人类型
	 * @return
	 */
	public List<Contact> getContactsByType(int type) {
		List<Contact> contacts = null;
		try {
			QueryBuilder<Contact, Long> contactsQueryBuilder = mContactsDao.queryBuilder();
			contactsQueryBuilder.where().eq(KEY_TYPE, type);
			contactsQueryBuilder.orderByRaw("pingyin COLLATE NOCASE");
			contacts = contactsQueryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return contacts;
	}

	/**
	 * 根据@param phoneNum 获取手机联系人
	 *
	 * @param phoneNum 电话号码
	 * @return
	 */
	public Contact getContactsByPhoneNum(long phoneNum) {
		Contact contact = null;
		try {
			// Looks the row up by primary key; returns null when no row has that number or the
			// query throws.
			contact = mContactsDao.queryForId(phoneNum);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return contact;
	}

	/**
	 * 根据手机号保存联系人及其用户信息,已存在则更新,不存在则创建
	 *
	 * @param userSet
	 * @param userDao
	 */
	public void updateUserInfoByNum(HashMap<Long, TagListModel.TagListModelResult> userSet, UserDao userDao) {
		// Each entry is saved on its own, so a failure for one phone number is logged and the loop
		// goes on with the next.
		for (Map.Entry<Long, TagListModel.TagListModelResult> entry : userSet.entrySet()) {
			try {
				Contact contact = new Contact();
				String name = entry.getValue().info.nick;
				contact.setName(name);
				contact.setPhoneNum(entry.getKey());
				// The three pinyin forms are taken from getShowName after setName, so they follow
				// the nick just set.
				contact.setPingYin(PinyinUtils.toPinyin(contact.getShowName()));
				contact.setFirstPingYin(PinyinUtils.toShortPinyin(contact.getShowName()));
				contact.setPingYinWithDot(PinyinUtils.toSpacedPinyin(contact.getShowName()));

				User user = User.getUserByInfo(entry.getValue());
				user.type = 1;        //手机联系人的用户信息，type 都是 1
				try {
					userDao.createOrUpdate(user);       //保存手机联系人的信息，要是已经存在则更新，要是不存在则重新创建
				} catch (SQLException e) {
					e.printStackTrace();
				}
				// The contact is still saved with this user even if saving the user failed above.
				contact.setUser(user);
				mContactsDao.createOrUpdate(contact);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 根据手机号码，更新同步信息
	 *
	 * @param contact
	 */
	public void updateByPhoneNum(Contact contact) {
		try {
			UpdateBuilder<Contact, Long> contactsUpdateBuilder = mContactsDao.updateBuilder();
			contactsUpdateBuilder.updateColumnValue(KEY_CONTACT_ID, contact.getContactId());
			contactsUpdateBuilder.updateColumnValue(KEY_CONTACT_VERSION, contact.getContactVersion());
			// The stored name is the show name, not the raw name field.
			contactsUpdateBuilder.updateColumnValue(KEY_NAME, contact.getShowName());
			// Rows are matched on the phone number alone, so a changed contact id is stored too.
			contactsUpdateBuilder.where().eq(KEY_NUM, contact.getPhoneNum());
			contactsUpdateBuilder.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * update contact table-->LastChatTime
	 *
	 * @param lastChatTime
	 * @param userId
	 */
	public void updateLastChatTimeByPhoneNum(long lastChatTime, long userId) {
		try {
			UpdateBuilder<Contact, Long> contactsUpdateBuilder = mContactsDao.updateBuilder();
			contactsUpdateBuilder.updateColumnValue(KEY_LAST_CHAT_TIME, lastChatTime);
			// The userId argument is compared with the phone number column, so every row with that
			// number gets the new time.
			contactsUpdateBuilder.where().eq(KEY_NUM, userId);
			contactsUpdateBuilder.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * query all the contacts which have been chatted
	 */
	public List<Contact> getRecentlyContactUserList() {
		List<Contact> contacts = null;
		try {
			QueryBuilder<Contact, Long> contactsQueryBuilder = mContactsDao.queryBuilder();
			// Rows with a last chat time of 0 count as never chatted and are left out; the rest
			// come newest first.
			contactsQueryBuilder.where().not().eq(KEY_LAST_CHAT_TIME, 0);
			contactsQueryBuilder.orderBy(KEY_LAST_CHAT_TIME, false);
			contacts = contactsQueryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return contacts;
	}

	/**
	 *  批量插入联系人信息，插入之前，不从数据库删除联系人信息
	 * @param contacts
	 * @param type
	 */
	public void insertContacts(List<Contact> contacts, int type) {
		if (contacts == null) {
			return;
		}
		// The second argument asks for a read-write connection on the helper's writable database.
		AndroidDatabaseConnection connection = new AndroidDatabaseConnection(mDatabaseHelper.getWritableDatabase(), true);
		try {

			// All inserts share one commit. If one create fails, the loop stops and the inserts
			// are rolled back, so nothing is committed. The type argument is not used.
			mContactsDao.setAutoCommit(connection, false);
			// An empty list runs no creates and just commits.
			for (int i = 0, count = contacts.size(); i < count; ++i) {
				Contact contact = contacts.get(i);
				mContactsDao.create(contact);
			}
			mContactsDao.commit(connection);
		} catch (SQLException e) {
			e.printStackTrace();
			try {
				mContactsDao.rollBack(connection);
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * delete contactList 从数据库中删除用户,按 ContactId、手机号和 type 匹配
	 *
	 * @param contactList
	 * @param type
	 */
	public void deleteContactList(List<Contact> contactList, int type) {
		// Null or empty lists return before any connection is opened.
		if (contactList == null || contactList.size() == 0) {
			return;
		}

		AndroidDatabaseConnection connection = new AndroidDatabaseConnection(mDatabaseHelper.getWritableDatabase(), true);
		try {
			mContactsDao.setAutoCommit(connection, false);

			for (int i = 0; i < contactList.size(); i++) {
				Contact contact = contactList.get(i);
				DeleteBuilder<Contact, Long> contactDeleteBuilder = mContactsDao.deleteBuilder();
				try {
					// A row is deleted only when contact id, phone number and type all match the
					// given contact; each contact's own type is used, not the method's type
					// argument.
					contactDeleteBuilder.where()
							.eq(KEY_CONTACT_ID, contact.getContactId())
							.and()
							.eq(KEY_NUM, contact.getPhoneNum())
							.and()
							.eq(KEY_TYPE, contact.getType());

					contactDeleteBuilder.delete();

				} catch (SQLException e) {
					// A failed delete is logged and the loop moves on, so the commit still keeps
					// the deletes that worked.
					e.printStackTrace();
				}
			}
			mContactsDao.commit(connection);

		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Lazily creates the shared instance from the application context so it does not hold on to an
	 * activity.
	 */
	public static ContactsDao getInstance(Context context) {
		if (mThirdAccountDao == null) {
			Context applicationContext = context.getApplicationContext();
			mThirdAccountDao = new ContactsDao(applicationContext);
		}
		return mThirdAccountDao;
	}

	public void close() {
		// Only the static reference is cleared; the next getInstance builds a new DAO on whatever
		// helper OrmDataHelper.getInstance then returns.
		mThirdAccountDao = null;
	}

}
