/*
 * Keeps the search history in its own table through a static ORMLite dao shared by all instances.
 * insertHis writes one keyword at a time, first removing rows with the same key_word.
 * getSearchHisList reads back the newest eight by the time column. release closes the helper and
 * resets the shared dao.
 */
package com.alvavex.dgg.db;

import android.content.Context;

import com.alvavex.dgg.bean.SearchHisBean;
import com.alvavex.dgg.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

public class SearchHisDBUtils {
	public static Dao<SearchHisBean, Integer> dao = null;
	private DBHelper dbHelper;

	public SearchHisDBUtils(Context context) {
		if (dao == null) {
			dbHelper = new DBHelper(context);
			try {
				dao = dbHelper.getDao(SearchHisBean.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	public Dao.CreateOrUpdateStatus insertHis(SearchHisBean bean) {
		Dao.CreateOrUpdateStatus status = null;
		try {
			QueryBuilder<SearchHisBean, Integer> queryBuilder = dao
					.queryBuilder();
			queryBuilder.where().eq("key_word", bean.getKey_word());
			List<SearchHisBean> list_ = queryBuilder.query();
			// Deleting the matches before the upsert leaves one row per keyword, and that row
			// carries the new bean's values, including its time.
			if (list_.size() > 0) {
				DeleteBuilder<SearchHisBean, Integer> deleteBuilder = dao
						.deleteBuilder();
				deleteBuilder.where().eq("key_word", bean.getKey_word());
				deleteBuilder.delete();
			}
			// Returns ORMLite's status telling whether a row was created or updated, or null if
			// any step above threw.
			status = dao.createOrUpdate(bean);
			List<SearchHisBean> list = dao.queryForAll();
			if (list != null && list.size() > 0) {
				LogUtil.showPrint("list.size0" + list.size());
				for (int i = 0; i < list.size(); i++) {
					SearchHisBean ss = list.get(i);
					LogUtil.showPrint(ss.toString());
				}
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return status;
	}

	public List<SearchHisBean> getSearchHisList() {
		List<SearchHisBean> hisList = null;
		int num = 8;
		try {
			QueryBuilder<SearchHisBean, Integer> queryBuilder = dao
					.queryBuilder();
			// Sorts descending by time and then cuts to 8 rows: with 12 stored keywords only the 8
			// latest come back. Null is returned if the query fails.
			queryBuilder.orderBy("time", false);
			queryBuilder.limit(num);
			hisList = queryBuilder.query();
		} catch (SQLException e) {
			LogUtil.showPrint("getDbUserDataSQLException");
		}
		return hisList;
	}

	/**
	 * Closes the helper this instance opened, if it opened one, and clears the static dao made on
	 * it, so the next construction opens the database again.
	 */
	public void release() {
		if (dbHelper != null) {
			dbHelper.close();
			dao = null;
		}
		this.dbHelper = null;
	}
}
