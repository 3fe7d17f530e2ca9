/*
 * Writes AnonySessionInfo rows through an ORMLite Dao from the shared OrmDataHelper, inserting a
 * new row or replacing the row with the same id. close releases the helper through
 * OpenHelperManager.
 */
package com.solmera.who.db.dao;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.solmera.who.db.OrmDataHelper;
import com.solmera.who.model.AnonySessionInfo;

import java.sql.SQLException;

public class AnonySessionDao {
	
	private OrmDataHelper mDatabaseHelper;
	private Dao<AnonySessionInfo, String> mAnonySessionDao;
	
	private AnonySessionDao(Context context) {
		// If getDao fails, the Dao stays null and createOrUpdate does nothing.
		if (mAnonySessionDao == null) {
			initHelper(context);
			try {
				mAnonySessionDao = mDatabaseHelper.getDao(AnonySessionInfo.class);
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
	
	public void createOrUpdate(AnonySessionInfo anonySessionInfo) throws SQLException {
		if (mAnonySessionDao != null) {
			mAnonySessionDao.createOrUpdate(anonySessionInfo);
		}
	}
	
	public void close() {
		if (mDatabaseHelper != null) {
			OpenHelperManager.releaseHelper();
			// Clearing the field means repeated close calls release the helper only once.
			mDatabaseHelper = null;
		}
	}
	
}
