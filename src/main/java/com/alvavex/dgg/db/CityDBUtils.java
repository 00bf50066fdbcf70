/*
 * Stores and reads the region record through an ORMLite dao kept in a static field that all
 * instances share. The first construction opens a DBHelper and fetches the dao, and later ones
 * reuse it.
 */
package com.alvavex.dgg.db;

import android.content.Context;

import com.alvavex.dgg.bean.RegionBean;
import com.alvavex.dgg.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.List;

public class CityDBUtils {
	public static Dao<RegionBean, Integer> dao = null;
	private DBHelper dbHelper;

	public CityDBUtils(Context context) {
		// Only an instance that finds dao null opens a helper. If getDao throws, dao stays null
		// and the next construction tries again.
		if (dao == null) {
			dbHelper = new DBHelper(context);
			try {
				dao = dbHelper.getDao(RegionBean.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	public Dao.CreateOrUpdateStatus comunityCreateUpdate(boolean isClear,
			RegionBean bean) {
		Dao.CreateOrUpdateStatus status = null;
		try {
			// With isClear true every row is deleted first, so after the upsert the table holds
			// just this bean.
			if (isClear) {
				DeleteBuilder<RegionBean, Integer> deleteBuilder = dao
						.deleteBuilder();
				deleteBuilder.delete();
			}
			status = dao.createOrUpdate(bean);
			List<RegionBean> list = dao.queryForAll();
			if (list != null && list.size() > 0) {
				LogUtil.showPrint("list.size0" + list.size());
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * Returns the first row in query order, or null when the table is empty or the query throws.
	 */
	public RegionBean getDbCommunityData() {
		RegionBean region = null;
		try {
			List<RegionBean> regionList = dao.queryForAll();
			if (regionList != null && regionList.size() > 0)
				region = regionList.get(0);
		} catch (SQLException e) {
			LogUtil.showPrint("getDbUserDataSQLException");
		}
		return region;
	}
}
