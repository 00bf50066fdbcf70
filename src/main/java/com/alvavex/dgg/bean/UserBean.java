/*
 * Holds the user's profile, points (jf), balance and login flag as ORMLite columns, so the whole
 * row is saved and reloaded by the database layer; money is kept as a string, jf and friend_number
 * as ints.
 */
package com.alvavex.dgg.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * The signed-in user, stored as the first row of its table; login_state says signed in.
 */
@DatabaseTable(tableName = "user")
public class UserBean implements Serializable {
	/**
	 * Primary key (id = true); UserUtil.isLogin treats 0 as logged out.
	 */
	@DatabaseField(id = true)
	private int id;
	@DatabaseField
	private String name;
	@DatabaseField
	private String real_name;
	@DatabaseField
	private String birthday;
	@DatabaseField
	private String image;
	/**
	 * A column like the others; setPassword changes only this object until it is saved again.
	 */
	@DatabaseField
	private String password;
	@DatabaseField
	private int jf;
	@DatabaseField
	private String money;
	@DatabaseField
	private int friend_number;
	/**
	 * isLogin also needs a nonzero id, so setting this alone does not count as signed in.
	 */
	@DatabaseField
	private boolean login_state;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public String getReal_name() {
		return real_name;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getJf() {
		return jf;
	}

	public String getMoney() {
		return money;
	}

	public int getFriend_number() {
		return friend_number;
	}

	public boolean isLogin_state() {
		return login_state;
	}

	public void setLogin_state(boolean login_state) {
		this.login_state = login_state;
	}
}
