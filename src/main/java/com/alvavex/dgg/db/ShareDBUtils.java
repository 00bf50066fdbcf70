/*
 * Stores and reads the content record through a static ORMLite dao shared by all instances and
 * opened by the first construction. contentCreateUpdate upserts one bean, optionally after
 * emptying the table, and getDbContentData returns the first stored row.
 */
package com.alvavex.dgg.db;

import android.content.Context;

import com.alvavex.dgg.bean.ContentBean;
import com.alvavex.dgg.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.List;

public class ShareDBUtils {
	public static Dao<ContentBean, Integer> dao = null;
	private DBHelper dbHelper;

	public ShareDBUtils(Context context) {
		if (dao == null) {
			dbHelper = new DBHelper(context);
			try {
				dao = dbHelper.getDao(ContentBean.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	public Dao.CreateOrUpdateStatus contentCreateUpdate(boolean isClear,
			ContentBean bean) {
		Dao.CreateOrUpdateStatus status = null;
		try {
			// isClear true deletes every row first, so afterwards only this bean remains.
			if (isClear) {
				DeleteBuilder<ContentBean, Integer> deleteBuilder = dao
						.deleteBuilder();
				deleteBuilder.delete();
			}
			status = dao.createOrUpdate(bean);
			List<ContentBean> list = dao.queryForAll();
			if (list != null && list.size() > 0) {
				LogUtil.showPrint("list.size0" + list.get(0).toString());
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * Returns null both for an empty table and for a failed query, and callers cannot tell the two
	 * apart.
	 */
	public ContentBean getDbContentData() {
		ContentBean content = null;
		try {
			List<ContentBean> contentList = dao.queryForAll();
			if (contentList != null && contentList.size() > 0)
				content = contentList.get(0);
		} catch (SQLException e) {
			LogUtil.showPrint("getDbUserDataSQLException");
		}
		return content;
	}

}
