/*
 * Opens the app's SQLite database file through ORMLite and defines its schema: four tables, one
 * per bean class, all created when the file is first made. Each of the shown DBUtils classes
 * builds its own DBHelper and takes a dao for its bean from it.
 */
package com.alvavex.dgg.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.alvavex.dgg.bean.ContentBean;
import com.alvavex.dgg.bean.RegionBean;
import com.alvavex.dgg.bean.SearchHisBean;
import com.alvavex.dgg.bean.UserBean;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DBHelper extends OrmLiteSqliteOpenHelper {

	private final String TAG = "DBHelper";

	private static final String DATABASE_NAME = "jyysh.db";
	/**
	 * Raising this number makes onUpgrade run on existing installs, which drops and recreates all
	 * four tables and so discards their rows.
	 */
	private static final int DATABASE_VERSION = 1;

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase sqlitedb, ConnectionSource connectionSource) {
		try {
			// An SQLException stops at the failing table, so tables before it exist and those
			// after it are not created; the error is only logged.
			TableUtils.createTable(connectionSource, UserBean.class);
			TableUtils.createTable(connectionSource, RegionBean.class);
			TableUtils.createTable(connectionSource, SearchHisBean.class);
			TableUtils.createTable(connectionSource, ContentBean.class);
		} catch (SQLException e) {
			Log.e(TAG, "Unable to create datbases", e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqlitedb,
			ConnectionSource connectionSource, int oldVer, int newVer) {
		try {
			// The true flag ignores errors for tables that do not exist, so an upgrade still
			// reaches onCreate.
			TableUtils.dropTable(connectionSource, UserBean.class, true);
			TableUtils.dropTable(connectionSource, RegionBean.class, true);
			TableUtils.dropTable(connectionSource, SearchHisBean.class, true);
			TableUtils.dropTable(connectionSource, ContentBean.class, true);
			onCreate(sqlitedb, connectionSource);
		} catch (SQLException e) {
			Log.e(TAG, "Unable to drop datbases", e);
		}
	}

}
