/*
 * Stores the user record through a static ORMLite dao shared by all instances, opened by the first
 * construction and reset by release. Three write methods each set one field on the bean
 * (login_state, password or image) and then upsert it, optionally after emptying the table.
 * getDbUserData reads back the first row. Each write returns ORMLite's create or update status, or
 * null when an SQLException was caught.
 */
package com.alvavex.dgg.db;

import android.content.Context;

import com.alvavex.dgg.bean.UserBean;
import com.alvavex.dgg.util.LogUtil;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.List;

public class UserDBUtils {
	public static Dao<UserBean, Integer> dao = null;
	private DBHelper dbHelper;

	public UserDBUtils(Context context) {
		if (dao == null) {
			dbHelper = new DBHelper(context);
			try {
				dao = dbHelper.getDao(UserBean.class);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	public Dao.CreateOrUpdateStatus userCreateUpdate(boolean isClear,
			UserBean bean, boolean login_state) {
		Dao.CreateOrUpdateStatus status = null;
		try {
			// isClear true wipes all user rows, so the table then holds only this bean.
			if (isClear) {
				DeleteBuilder<UserBean, Integer> deleteBuilder = dao
						.deleteBuilder();
				deleteBuilder.delete();
			}
			// The flag is set on the caller's own bean before saving, so the caller's object
			// changes as well.
			bean.setLogin_state(login_state);
			status = dao.createOrUpdate(bean);
			List<UserBean> roleList = dao.queryForAll();
			if (roleList != null && roleList.size() > 0) {
				LogUtil.showPrint("list.size0" + roleList.size());
				LogUtil.showPrint("list" + roleList.toString());
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * Follows the same flow as userCreateUpdate, but stores pwd in the password field and skips
	 * the read-back logging.
	 */
	public Dao.CreateOrUpdateStatus userCreateUpdatePWD(boolean isClear,
			UserBean bean, String pwd) {
		Dao.CreateOrUpdateStatus status = null;
		try {
			if (isClear) {
				DeleteBuilder<UserBean, Integer> deleteBuilder = dao
						.deleteBuilder();
				deleteBuilder.delete();
			}
			bean.setPassword(pwd);
			status = dao.createOrUpdate(bean);

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return status;
	}

	public Dao.CreateOrUpdateStatus userCreateUpdateImg(boolean isClear,
			UserBean bean, String img) {
		Dao.CreateOrUpdateStatus status = null;
		try {
			if (isClear) {
				DeleteBuilder<UserBean, Integer> deleteBuilder = dao
						.deleteBuilder();
				deleteBuilder.delete();
			}
			bean.setImage(img);
			status = dao.createOrUpdate(bean);

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return status;
	}

	public UserBean getDbUserData() {
		UserBean user = null;
		try {
			List<UserBean> roleList = dao.queryForAll();
			// Only the first row in query order is used, which matches the single row left by an
			// isClear write. An empty table or a failed query gives null.
			if (roleList != null && roleList.size() > 0)
				user = roleList.get(0);
		} catch (SQLException e) {
			LogUtil.showPrint("getDbUserDataSQLException");
		}
		return user;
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
