/*
 * Stores and reads AnonyMessage rows through an ORMLite Dao taken from the shared OrmDataHelper.
 * getInstance hands out one cached instance, and close drops it, so the next getInstance builds a
 * new one with the context it is given. Before an insert, the message text is copied into strMsg.
 * Reads filter on the isUnRead flag or page downward by id, and updateReadState clears that flag
 * for all rows in one statement. The query and update methods log SQLException and return 0, null
 * or nothing changed.
 */
package com.solmera.who.db.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.solmera.who.db.OrmDataHelper;
import com.solmera.who.model.AnonyMessage;

import java.sql.SQLException;
import java.util.List;

public class AnonyMessageDao {

	private OrmDataHelper mDatabaseHelper;
	/**
	 * Process-wide cached instance, created lazily by getInstance and cleared by close.
	 */
	private static AnonyMessageDao mDao;
	private Dao<AnonyMessage, String> mAnonyMessageDao;
	/**
	 * Kept for create, which passes it to the message's Gson helpers.
	 */
	private Context mContext;

	/**
	 * Not synchronized; the context from the first call is kept until close.
	 */
	public static AnonyMessageDao getInstance(Context context) {
		if (mDao == null) {
			mDao = new AnonyMessageDao(context);
		}
		return mDao;
	}

	public AnonyMessageDao(Context context) {
		this.mContext = context;
		// A new object always has a null Dao here; if getDao fails it stays null, and create and
		// deleteAll then do nothing.
		if (mAnonyMessageDao == null) {
			initHelper(context);
			try {
				mAnonyMessageDao = mDatabaseHelper.getDao(AnonyMessage.class);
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

	public void create(AnonyMessage anonyMessage) throws SQLException {
		if (mAnonyMessageDao != null) {
			// The results of the two Gson helpers are not kept; strMsg is then filled from
			// getMessage() so the text is stored as a plain column.
			anonyMessage.getContentGson(mContext);
			anonyMessage.getPersonGson(mContext);
			anonyMessage.strMsg = anonyMessage.getMessage().toString();
			mAnonyMessageDao.create(anonyMessage);
		}
	}
	
	public void deleteAll() throws SQLException {
		if (mAnonyMessageDao != null) {
			DeleteBuilder<AnonyMessage, String> deleteBuilder = mAnonyMessageDao.deleteBuilder();
			// No where clause is set, so every row is deleted.
			deleteBuilder.delete();
		}
	}
	
	public long queryUnReadNum() {
		long num = 0;
		try {
			QueryBuilder<AnonyMessage, String> queryBuilder = mAnonyMessageDao.queryBuilder();
			Where<AnonyMessage, String> where = queryBuilder.where();
			where.eq("isUnRead", true);
			// setCountOf turns the query into a row count, so countOf returns the number of unread
			// rows without loading them.
			queryBuilder.setCountOf(true);
			num = mAnonyMessageDao.countOf(queryBuilder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return num;
	}
	
	public List<AnonyMessage> queryUnReadList() {
		List<AnonyMessage> list = null;
		try {
			QueryBuilder<AnonyMessage, String> queryBuilder = mAnonyMessageDao.queryBuilder();
			Where<AnonyMessage, String> where = queryBuilder.where();
			where.eq("isUnRead", true);
			// Newest id first; null, not an empty list, is returned when the query throws.
			queryBuilder.orderBy("id", false);
			list = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	public void updateReadState() {
		try {
			UpdateBuilder<AnonyMessage, String> updateBuilder = mAnonyMessageDao.updateBuilder();
			updateBuilder.where().eq("isUnRead", true);
			updateBuilder.updateColumnValue("isUnRead", false);
			updateBuilder.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public List<AnonyMessage> queryMessageAfterId(long beginId, long num) {
		List<AnonyMessage> list = null;
		try {
			QueryBuilder<AnonyMessage, String> queryBuilder = mAnonyMessageDao.queryBuilder();
			// Pages backwards: for example beginId 50 and num 20 give up to 20 rows with id below
			// 50, largest first; passing the smallest id received fetches the next page.
			queryBuilder.where().lt("id", beginId);
			queryBuilder.orderBy("id", false);
			queryBuilder.limit(num);
			list = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	public void close() {
		// Only forgets the cached instance; the helper is not released here.
		AnonyMessageDao.mDao = null;
	}
}
