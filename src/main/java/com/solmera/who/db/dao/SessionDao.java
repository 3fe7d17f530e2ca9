/*
 * Keeps SessionInfo rows through an ORMLite Dao from the shared OrmDataHelper, with one cached
 * instance built on the application context. The Dao key is a String, so numeric ids are converted
 * to text before lookup. querySessionList and queryAnonySessionList hide rows whose lastTime is 0
 * or whose state is 1, and sort by state, then lastTime, both descending. Marking a session top or
 * deleted rewrites the whole row, while read count, forbid and draft use single-column updates.
 */
package com.solmera.who.db.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.solmera.who.db.OrmDataHelper;
import com.solmera.who.model.SessionInfo;

import java.sql.SQLException;
import java.util.List;

public class SessionDao {
	
	private OrmDataHelper mDatabaseHelper;
	private Dao<SessionInfo, String> mSessionDao;
	/**
	 * Cached instance handed out by getInstance and cleared by close.
	 */
	private static SessionDao mDao;
	
	public SessionDao(Context context) {
		if (mSessionDao == null) {
			initHelper(context);
			try {
				mSessionDao = mDatabaseHelper.getDao(SessionInfo.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static SessionDao getInstance(Context context) {
		if (mDao == null) {
			context = context.getApplicationContext();
			mDao = new SessionDao(context);
		}
		return mDao;
	}
	
	public SessionInfo querySession(long id) {
		SessionInfo sessionInfo = null;
		try {
			// The Dao is keyed by String, so the long is converted, e.g. 42 becomes "42".
			sessionInfo = mSessionDao.queryForId(id + "");
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return sessionInfo;
	}
	
	private OrmDataHelper initHelper(Context context) {
		if (mDatabaseHelper == null) {
			mDatabaseHelper = OrmDataHelper.getInstance(context);
		}
		return mDatabaseHelper;
	}
	
	public void createOrUpdate(SessionInfo sessionInfo) throws SQLException {
		// 已删除的会话重新写入时恢复为普通状态
		if (sessionInfo.state == SessionInfo.MESSAGE_STATE_DELETE) {
			// Other states, including top, pass through unchanged.
			sessionInfo.state = SessionInfo.MESSAGE_STATE_DEFAULT;
		}
		
		// Inserts when no row has this id, otherwise replaces every column.
		mSessionDao.createOrUpdate(sessionInfo);
	}
	
	public void create(SessionInfo sessionInfo) throws SQLException {		
		// Plain insert, without the deleted-state reset that createOrUpdate applies.
		mSessionDao.create(sessionInfo);
	}
	
	public List<SessionInfo> querySessionList() {
		if (mSessionDao != null) {
			try {
				QueryBuilder<SessionInfo, String> queryBuilder = mSessionDao.queryBuilder();
				Where<SessionInfo, String> where = queryBuilder.where();
				where.not().eq("lastTime", 0).and().not().eq("state", 1);
				// Higher state values sort first, and within each state the latest lastTime comes
				// first.
				queryBuilder.orderBy("state", false).orderBy("lastTime", false);
				
				PreparedQuery<SessionInfo> preQuery = queryBuilder.prepare();
				return mSessionDao.query(preQuery);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	public List<SessionInfo> queryAnonySessionList() {
		if (mSessionDao != null) {
			try {
				QueryBuilder<SessionInfo, String> queryBuilder = mSessionDao.queryBuilder();
				// Same filters and order as querySessionList, narrowed to rows with from 2 and
				// is_create false.
				Where<SessionInfo, String> where = queryBuilder.where();
				where.eq("from", 2)
				.and().eq("is_create", false)
				.and().not().eq("lastTime", 0)
				.and().not().eq("state", 1);
				queryBuilder.orderBy("state", false).orderBy("lastTime", false);
				
				PreparedQuery<SessionInfo> preQuery = queryBuilder.prepare();
				return mSessionDao.query(preQuery);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	public void updateId(SessionInfo sessionInfo, String sessionId) {
		try {
			// Changes the stored row's primary key to sessionId.
			mSessionDao.updateId(sessionInfo, sessionId);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void close() {
		// Drops the cached instance only.
		SessionDao.mDao = null;
	}
	
	public void refresh(SessionInfo sessionInfo) {
		try {
			// Reloads the object's fields from its row by id.
			mSessionDao.refresh(sessionInfo);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public List<SessionInfo> querySessionListByKey(String key) {
		if (mSessionDao != null) {
			try {
				QueryBuilder<SessionInfo, String> queryBuilder = mSessionDao.queryBuilder();
				Where<SessionInfo, String> where = queryBuilder.where();
				where.like("title", "%" + key + "%")
					.and().not().eq("lastTime", 0)
					.or().like("remark", "%" + key + "%")
					.and().not().eq("state", 1);
				// Null when the Dao is missing or the query fails; % and _ in key act as
				// wildcards.
				return queryBuilder.query();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	public void updateTopState(SessionInfo session) throws SQLException {
		session.state = SessionInfo.MESSAGE_STATE_TOP;
		// Full-row update by id, so every field of session is written, not just state.
		mSessionDao.update(session);
	}
	
	public void updateDeleteState(SessionInfo session) throws SQLException {
		session.state = SessionInfo.MESSAGE_STATE_DELETE;
		mSessionDao.update(session);
	}
	
	public void updateReadState(long sessionId) throws SQLException {
		UpdateBuilder<SessionInfo, String> updateBuilder = mSessionDao.updateBuilder();
		// Zeroes unReaderNum for the session with that id; nothing changes if no row matches.
		updateBuilder.updateColumnValue("unReaderNum", 0);
		updateBuilder.where().eq("id", sessionId);
		updateBuilder.update();
	}
	
	public void updateForbid(boolean isForbidden, long sessionId) throws SQLException {
		UpdateBuilder<SessionInfo, String> updateBuilder = mSessionDao.updateBuilder();
		// Stored as 1 or 0 rather than as a boolean.
		updateBuilder.updateColumnValue("forbid", isForbidden ? 1 : 0);
		updateBuilder.where().eq("id", sessionId);
		updateBuilder.update();
	}
	
	public void updateDraft(SessionInfo sessionInfo) throws SQLException {
		UpdateBuilder<SessionInfo, String> updateBuilder = mSessionDao.updateBuilder();
		// Writes only draft and lastTime, so saving a draft also moves the session in the lastTime
		// ordering of the lists.
		updateBuilder.updateColumnValue("draft", sessionInfo.draft);
		updateBuilder.updateColumnValue("lastTime", sessionInfo.lastTime);
		updateBuilder.where().eq("id", sessionInfo.id);
		updateBuilder.update();
	}
	
	public long queryUnreadNum() {
		long count = 0;
		try {
			// Sums unReaderNum over all sessions and stops at a cap of 99; e.g. counts 40, 50 and
			// 20 give 40, 90, then 110, which is reported as 99.
			List<SessionInfo> sessionList = mSessionDao.queryForAll();
			for (SessionInfo sessionInfo : sessionList) {
				count += sessionInfo.unReaderNum;
				if (count > 99) {
					count = 99;
					break;
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return count;
	}
	
}
