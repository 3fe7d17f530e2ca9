package com.solmera.who.ui.home;

import android.content.Context;

import com.solmera.who.db.dao.SessionDao;
import com.solmera.who.db.dao.UserDao;
import com.solmera.who.model.SessionInfo;
import com.solmera.who.model.TagListModel.TagListModelResult;
import com.solmera.who.model.User;

/**
 * Builds the chat session with one user (the session id is the user's secret) for ChatAc.
 */
public class ChatSessionHelper {

	/**
	 * The stored session when there is one, else a new one opened by the owner. Its user comes
	 * from the given result (saved on the way) when it has info, else from the stored user.
	 */
	public static SessionInfo getSessionInfo(long id, TagListModelResult result, Context context) {
		SessionInfo session = SessionDao.getInstance(context).querySession(id);
		// A session not stored yet is a new private one opened by the owner.
		if (session == null) {
			session = new SessionInfo(id);
			session.from = SessionInfo.FROM_PRIVATE;
			session.is_create = true;
		}
		// A result with info is the freshest, so it replaces the stored user.
		if (result != null && result.info != null) {
			session.user = UserDao.getInstance(context).updateUserByResult(result, context);
		} else if (session.user == null) {
			session.user = UserDao.getInstance(context).queryUser(id);
			// With no stored user, a bare User holding only the id is used, so session.user is
			// never null.
			if (session.user == null) {
				session.user = new User();
				session.user.user_id = id;
			}
		}
		return session;
	}
}
