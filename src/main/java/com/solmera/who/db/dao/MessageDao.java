/*
 * Stores and queries MessageInfo rows through an ORMLite Dao from the shared OrmDataHelper, with
 * one cached instance built on the application context. Before each insert, and in the
 * time-and-state update, post_time is multiplied by 1000 and a shared counter is added, so rows
 * given the same post_time get distinct sort keys. Queries select by sess_id and post_time ranges,
 * page backwards or search the stored text. State changes and session moves use bulk update
 * statements. SQLException is logged and becomes null, false or no change.
 */
package com.solmera.who.db.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.solmera.who.db.OrmDataHelper;
import com.solmera.who.model.MessageInfo;

import java.sql.SQLException;
import java.util.List;

public class MessageDao {

	private OrmDataHelper mDatabaseHelper;
	private Dao<MessageInfo, Long> mMessageInfoDao;
	private static MessageDao mDao;
	/**
	 * Shared counter added to post_time. From its start at 0, each call steps it to 1, 2 … 1000;
	 * the call after 1000 resets it to 0, so it cycles 1..1000, 0, 1 and so on.
	 */
	private static int mMessageIndex = 0;
	
	public MessageDao(Context context) {
		if (mMessageInfoDao == null) {
			initHelper(context);
			try {
				mMessageInfoDao = mDatabaseHelper.getDao(MessageInfo.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static MessageDao getInstance(Context context) {
		if (mDao == null) {
			// The application context is kept so the cached instance does not hold on to an
			// Activity.
			context = context.getApplicationContext();
			mDao = new MessageDao(context);
		}
		return mDao;
	}

	private OrmDataHelper initHelper(Context context) {
		if (mDatabaseHelper == null) {
			mDatabaseHelper = OrmDataHelper.getInstance(context);
		}
		return mDatabaseHelper;
	}
	
	public void createOrUpdate(MessageInfo message) throws SQLException {
		if (mMessageInfoDao != null) {
			// str_message mirrors getMessage() as text so queryMessageListByKey can match it with
			// LIKE.
			message.str_message = message.getMessage().toString();
			if (mMessageIndex >= 1000) {
				mMessageIndex = 0;
			} else {
				mMessageIndex++;
			}
			// Example: post_time 1700 with counter 5 becomes 1700005. The caller's object is
			// changed in place, so each message must be passed only once or it is scaled again.
			message.post_time = (((long)message.post_time) * 1000 + mMessageIndex);
			mMessageInfoDao.createOrUpdate(message);
		}
	}
	
	public void create(MessageInfo message) throws SQLException {
		if (mMessageInfoDao != null) {
			message.str_message = message.getMessage().toString();
			if (mMessageIndex >= 1000) {
				mMessageIndex = 0;
			} else {
				mMessageIndex++;
			}
			// Same text copy and post_time scaling as createOrUpdate, followed by a plain insert.
			message.post_time = (((long)message.post_time) * 1000 + mMessageIndex);
			mMessageInfoDao.create(message);
		}
	}

	public List<MessageInfo> queryMessageBeforeList(long sessionId, long userId, long num) {
		if (mMessageInfoDao != null) {
			try {
				QueryBuilder<MessageInfo, Long> queryBuilder = mMessageInfoDao.queryBuilder();
				queryBuilder.where().lt("post_time", userId).and().eq("sess_id", sessionId);
				// At most num rows, newest post_time first.
				queryBuilder.orderBy("post_time", false);				
				queryBuilder.limit(num);
				return queryBuilder.query();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	public List<MessageInfo> queryPicMessageList(long sessionId) {
		if (mMessageInfoDao != null) {
			try {
				QueryBuilder<MessageInfo, Long> queryBuilder = mMessageInfoDao.queryBuilder();
				// Rows of msg_type 2 in the session, oldest first; null if the Dao is missing or
				// the query fails.
				queryBuilder.orderBy("post_time", true);
				Where<MessageInfo, Long> where = queryBuilder.where();
				where.eq("sess_id", sessionId).and().eq("msg_type", 2);
				return queryBuilder.query();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * 将sess_id为sessionId的消息改为messageInfo的sess_id
	 * @param messageInfo
	 * @param sessionId
	 */
	public void updateSessionId(MessageInfo messageInfo, long sessionId) {
		try {
			UpdateBuilder<MessageInfo, Long> updateBuilder = mMessageInfoDao.updateBuilder();
			updateBuilder.updateColumnValue("sess_id", messageInfo.sess_id);
			updateBuilder.where().eq("sess_id", sessionId);
			updateBuilder.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void updateId(MessageInfo messageInfo, long id) {
		try {
			// Uses ORMLite updateId to change the primary key of messageInfo's stored row to id.
			mMessageInfoDao.updateId(messageInfo, id);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void update(MessageInfo message) {
		try {
			// Re-serializes the text before the full-row update; post_time is written as it
			// stands, without scaling or advancing the counter.
			message.str_message = message.getMessage().toString();
			message.post_time = message.post_time;
			mMessageInfoDao.update(message);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void refresh(MessageInfo message) {
		try {
			// Reloads the object's fields from its row by id.
			mMessageInfoDao.refresh(message);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void close() {
		// Only drops the cached instance, so getInstance will rebuild it.
		MessageDao.mDao = null;
	}
	
	public MessageInfo queryLastMessage(long sessionId) {
		MessageInfo messageInfo = null;
		try {
			QueryBuilder<MessageInfo, Long> queryBuilder = mMessageInfoDao.queryBuilder();
			// Newest post_time first, so queryForFirst returns the session's latest message, or
			// null if it has none.
			queryBuilder.orderBy("post_time", false);
			queryBuilder.where().eq("sess_id", sessionId);
			messageInfo = queryBuilder.queryForFirst();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return messageInfo;
	}

	public List<MessageInfo> queryMessageListByKey(String key) {
		List<MessageInfo> list = null;
		try {
			QueryBuilder<MessageInfo, Long> queryBuilder = mMessageInfoDao.queryBuilder();
			Where<MessageInfo, Long> where = queryBuilder.where();
			where.like("str_message", "%" + key + "%").and().eq("msg_type", 1);
			list = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	public List<MessageInfo> queryMessageAfterId(long sessionId, long beginTime) {
		List<MessageInfo> list = null;
		try {
			QueryBuilder<MessageInfo, Long> queryBuilder = mMessageInfoDao.queryBuilder();
			
			// Strictly after beginTime, oldest first; beginTime must use the scaled post_time form
			// written on insert.
			queryBuilder.where().gt("post_time", beginTime).and().eq("sess_id", sessionId);
			queryBuilder.orderBy("post_time", true);
			list = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	public List<MessageInfo> updateMessageList(long sessionId, long destMessagetTime,
			long currMessagetTime) {
		List<MessageInfo> list = null;
		try {
			QueryBuilder<MessageInfo, Long> queryBuilder = mMessageInfoDao.queryBuilder();
			
			// Only reads: rows with destMessagetTime <= post_time <= currMessagetTime in the
			// session, oldest first.
			queryBuilder.where().le("post_time", currMessagetTime).and().ge("post_time", destMessagetTime).and().eq("sess_id", sessionId);
			queryBuilder.orderBy("post_time", true);
			list = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	public List<MessageInfo> queryMessageBeforeTimeList(long sessionId, long messageListTime) {
		List<MessageInfo> list = null;
		if (mMessageInfoDao != null) {
			try {
				QueryBuilder<MessageInfo, Long> queryBuilder = mMessageInfoDao.queryBuilder();
				// Every row before messageListTime in the session, newest first, with no row
				// limit.
				queryBuilder.where().lt("post_time", messageListTime).and().eq("sess_id", sessionId);
				queryBuilder.orderBy("post_time", false);
				list = queryBuilder.query();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	public boolean delete(long messageId) {
		boolean success = false;
		try {
			// deleteById does not throw when no row matches, so success is also true when nothing
			// was deleted.
			mMessageInfoDao.deleteById(messageId);
			success = true;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return success;
	}
	
	public void update(long localId, long post_time, int state) {
		UpdateBuilder<MessageInfo, Long> updateBuilder;
		try {
			updateBuilder = mMessageInfoDao.updateBuilder();
			if (mMessageIndex >= 1000) {
				mMessageIndex = 0;
			} else {
				mMessageIndex++;
			}
			updateBuilder.updateColumnValue("state", state);
			// Scales the new post_time like the insert paths and advances the shared counter; rows
			// are matched by localId, not by the primary key.
			updateBuilder.updateColumnValue("post_time", post_time * 1000 + mMessageIndex);
			updateBuilder.where().eq("localId", localId);
			updateBuilder.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void update(long localId, int state) {
		try {
			UpdateBuilder<MessageInfo, Long> updateBuilder = mMessageInfoDao.updateBuilder();
			
			// Changes only state, leaving post_time and the counter untouched.
			updateBuilder.updateColumnValue("state", state);
			updateBuilder.where().eq("localId", localId);
			updateBuilder.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
