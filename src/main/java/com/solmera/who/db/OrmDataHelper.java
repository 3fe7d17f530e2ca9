/*
 * Opens one SQLite database per user, named after the uid stored in preferences, and manages its
 * seven OrmLite tables. Creation makes each table only if it is missing. Any version change drops
 * all seven tables and builds them again, so stored data is lost. Instances come from
 * SingletonManager, and cleanAllTable releases the DAO singletons built on top of the helper.
 */
package com.solmera.who.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.solmera.who.db.dao.AnonyMessageDao;
import com.solmera.who.db.dao.MessageDao;
import com.solmera.who.db.dao.SessionDao;
import com.solmera.who.db.dao.UserDao;
import com.solmera.who.model.AnonyMessage;
import com.solmera.who.model.AnonySessionInfo;
import com.solmera.who.model.Cache;
import com.solmera.who.model.Contact;
import com.solmera.who.model.MessageInfo;
import com.solmera.who.model.SessionInfo;
import com.solmera.who.model.User;
import com.solmera.who.util.PreferenceUtils;
import com.solmera.who.util.SingletonManager;

import java.sql.SQLException;

/**
 * OrmLite工具，获得相关类
 */
public class OrmDataHelper extends OrmLiteSqliteOpenHelper {

	// 修改此项值来升级数据库
	private final static int DATABASE_VERSION = 67;

	public OrmDataHelper(Context context) {
		super(context, getDataBaseName(context), null, DATABASE_VERSION);
	}

	private static String getDataBaseName(Context context) {
		// For a stored uid of 42 the file is who_orm_42.db, so each account gets its own database.
		return "who_orm_" + PreferenceUtils.getUid(context) + ".db";
	}

	// 创建数据表
	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			// The if-not-exists form means a repeated call does not fail on a table that already
			// exists.
			TableUtils.createTableIfNotExists(connectionSource, MessageInfo.class);
			TableUtils.createTableIfNotExists(connectionSource, Contact.class);
			TableUtils.createTableIfNotExists(connectionSource, SessionInfo.class);
			TableUtils.createTableIfNotExists(connectionSource, User.class);
			TableUtils.createTableIfNotExists(connectionSource, AnonyMessage.class);
			TableUtils.createTableIfNotExists(connectionSource, AnonySessionInfo.class);
			TableUtils.createTableIfNotExists(connectionSource, Cache.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	// 更新数据表
	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			// The true flag ignores errors, so a table missing from the old schema does not stop
			// the remaining drops.
			TableUtils.dropTable(connectionSource, MessageInfo.class, true);
			TableUtils.dropTable(connectionSource, Contact.class, true);
			TableUtils.dropTable(connectionSource, SessionInfo.class, true);
			TableUtils.dropTable(connectionSource, User.class, true);
			TableUtils.dropTable(connectionSource, AnonyMessage.class, true);
			TableUtils.dropTable(connectionSource, AnonySessionInfo.class, true);
			TableUtils.dropTable(connectionSource, Cache.class, true);
			// Calls the base helper's one-argument onCreate, which leads back into the table
			// creation above.
			onCreate(database);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * releases the dao instances
	 * 
	 * @param context
     */
	public void cleanAllTable(Context context) {

		// getInstance runs before close, so a DAO that was never used is created only to be
		// released; ContactsDao's close just clears its static reference.
		UserDao.getInstance(context).close();
		SessionDao.getInstance(context).close();
		ContactsDao.getInstance(context).close();
		MessageDao.getInstance(context).close();
		AnonyMessageDao.getInstance(context).close();
		
		SingletonManager.clearInstances();
	}

	@Override
	public void close() {
		super.close();
	}

	public static OrmDataHelper getInstance(Context context) {
		return SingletonManager.getInstance(context, OrmDataHelper.class);
	}
}
