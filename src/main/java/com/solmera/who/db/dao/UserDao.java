/*
 * Stores User rows keyed by user_id through an ORMLite Dao from the shared OrmDataHelper, with a
 * lazily created cached instance. createOrUpdate runs a count query for the user_id, then inserts
 * the whole object or runs a partial column update, so some fields are written only when set. It
 * also builds users from a tag list result or a login response, and after saving a tag list result
 * it points the matching ContactManager contact at the saved user. The saved login user is flagged
 * as owner so queryOwnerUser can find it.
 */
package com.solmera.who.db.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.solmera.who.db.OrmDataHelper;
import com.solmera.who.model.Contact;
import com.solmera.who.model.LoginModel.LoginRespose;
import com.solmera.who.model.TagListModel.TagListModelResult;
import com.solmera.who.model.User;
import com.solmera.who.ui.contacts.manager.ContactManager;

import java.sql.SQLException;

public class UserDao {

	private OrmDataHelper mDatabaseHelper;
	private Dao<User, Long> mUserDao;
	/**
	 * Cached instance from getInstance, cleared by close; saveOwnerUser writes through it.
	 */
	private static UserDao mDao;
	
	public UserDao(Context context) {
		if (mUserDao == null) {
			initHelper(context);
			try {
				mUserDao = mDatabaseHelper.getDao(User.class);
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
	
	public User updateUserByResult(TagListModelResult model, Context context) {
		// Saves through the cached instance, then gives the same User object to the contact found
		// by model.info.secret, if there is one.
		User user = User.getUserByInfo(model);
		try {
			UserDao.getInstance(context).createOrUpdate(user);
			Contact contact = ContactManager.getInstance(context).getContact(model.info.secret);
			if (contact != null) {
				contact.setUser(user);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return user;
	}
	
	public void updateRemark(long userId, String remark) {
		try {
			UpdateBuilder<User, Long> updateBuilder = mUserDao.updateBuilder();
			// Changes only remark for the row with that user_id.
			updateBuilder.where().eq("user_id", userId);
			updateBuilder.updateColumnValue("remark", remark);
			updateBuilder.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void update(User user) {
		try {
			UpdateBuilder<User, Long> updateBuilder = mUserDao.updateBuilder();
			// These six columns are written on every call, even when they are null in user.
			updateBuilder.where().eq("user_id", user.user_id);
			updateBuilder.updateColumnValue("nick", user.nick);
			updateBuilder.updateColumnValue("nickname", user.nickname);
			updateBuilder.updateColumnValue("sex", user.sex);
			updateBuilder.updateColumnValue("pic", user.pic);
			updateBuilder.updateColumnValue("friend_type", user.friend_type);
			updateBuilder.updateColumnValue("writeLabel", user.writeLabel);
			
			// isOwner为true、sameFriends不为null时才更新
			if (user.isOwner) {
				updateBuilder.updateColumnValue("isOwner", user.isOwner);
			}
			if (user.sameFriends != null) {
				updateBuilder.updateColumnValue("sameFriends", user.sameFriends);
			}
			// type is written only when it is 1, so this update can set it to 1 but never change
			// it to anything else.
			if (user.type == 1) {
				updateBuilder.updateColumnValue("type", user.type);
			}
			
			// 更新标签
			if (user.lables != null) {
				updateBuilder.updateColumnValue("lables", user.lables);
			}
			
			updateBuilder.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	private boolean isExist(long userId) {
		boolean exist = false;
		try {
			QueryBuilder<User, Long> queryBuilder = mUserDao.queryBuilder();
			queryBuilder.where().eq("user_id", userId);
			// Count query on user_id; a failure is treated as not existing, so createOrUpdate then
			// tries an insert.
			queryBuilder.setCountOf(true);
			if (mUserDao.countOf(queryBuilder.prepare()) > 0) {
				exist = true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return exist;
	}
	
	public void createOrUpdate(User user) throws SQLException {
		if (mUserDao != null) {
			// Existing rows get the partial update from update(User), so columns it does not list
			// are never rewritten; new rows are inserted with every field.
			if (isExist(user.user_id)) {
				update(user);
			} else {
				mUserDao.create(user);
			}
		}
	}
	
	public void refresh(User user) {
		if (mUserDao != null) {
			try {
				mUserDao.refresh(user);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	public User queryUser(long id) {
		if (mUserDao != null) {
			try {
				// Lookup by primary key; null when absent, when the Dao is missing, or on failure.
				return mUserDao.queryForId(id);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	public void close() {
		UserDao.mDao = null;
	}
	
	public void create(User user) {
		try {
			mUserDao.create(user);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike the session and message caches, the context is kept as given instead of being
	 * switched to the application context.
	 */
	public static UserDao getInstance(Context context) {
		if (mDao == null) {
			mDao = new UserDao(context);
		}
		return mDao;
	}
	
	public void saveOwnerUser(LoginRespose loginRespose) {
		User owner = new User();
		owner.pic = loginRespose.pic;
		owner.sex = loginRespose.sex;
		// The login secret is stored as user_id, so later saves of the owner match that row.
		owner.user_id = loginRespose.secret;
		owner.nickname = loginRespose.nickname;
		// queryOwnerUser filters on this flag; update(User) writes it only when true, so it is
		// never cleared that way.
		owner.isOwner = true;
		try {
			mDao.createOrUpdate(owner);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public User queryOwnerUser() {
		User owner = null;
		try {
			QueryBuilder<User, Long> queryBuilder = mUserDao.queryBuilder();
			// First row flagged as owner, or null if there is none.
			queryBuilder.where().eq("isOwner", true);
			owner = queryBuilder.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return owner;
	}
	
	/**
	 * 禁言
	 * @param userId
	 * @param isForbid
	 * @throws SQLException 
	 */
	public void updateForbid(long userId, boolean isForbid) throws SQLException {
		// Unlike most methods here, a SQLException is passed to the caller.
		UpdateBuilder<User, Long> updateBuilder = mUserDao.updateBuilder();
		updateBuilder.where().eq("user_id", userId);
		updateBuilder.updateColumnValue("isForbid", isForbid);
		updateBuilder.update();
	}
	

}
