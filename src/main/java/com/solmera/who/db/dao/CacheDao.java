/*
 * Persists string key/value pairs as Cache rows through ORMLite, using the key as the row id. save
 * inserts or replaces the row for a key, getValue reads it back, and close releases the shared
 * helper once.
 */
package com.solmera.who.db.dao;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.solmera.who.db.OrmDataHelper;
import com.solmera.who.model.Cache;

import java.sql.SQLException;

public class CacheDao {
	
	private OrmDataHelper mDatabaseHelper;
	private Dao<Cache, String>mCacheDao;
	
	public CacheDao(Context context) {
		if (mCacheDao == null) {
			initHelper(context);
			try {
				mCacheDao = mDatabaseHelper.getDao(Cache.class);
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
	
	public void save(String key, String value) {
		Cache cache = new Cache();
		cache.key = key;
		cache.value = value;
		try {
			// createOrUpdate replaces any row with the same key, so saving a key twice keeps only
			// the last value; failures are only logged.
			mCacheDao.createOrUpdate(cache);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public String getValue(String key) {
		String value = null;
		Cache cache = null;
		try {
			cache = mCacheDao.queryForId(key);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Null is returned both for a missing key and for a failed query.
		if (cache != null) {
			value = cache.value;
		}
		return value;
	}
	
	public void close() {
		if (mDatabaseHelper != null) {
			OpenHelperManager.releaseHelper();
			mDatabaseHelper = null;
		}
	}

}
