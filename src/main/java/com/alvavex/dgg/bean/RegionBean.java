/*
 * One city row saved through ORMLite annotations, with getters only; the string id is the primary
 * key (id = true), so two rows can't share one, and gift and money are kept as strings.
 */
package com.alvavex.dgg.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * A city; the chosen one is stored as the first row of its table.
 * is_open_shichi 1: the city has a shop; gift is given above money.
 */
@DatabaseTable(tableName = "region")
public class RegionBean implements Serializable {
	@DatabaseField(id = true)
	private String id;
	@DatabaseField
	private String city;
	@DatabaseField
	private int is_open_shichi;
	@DatabaseField
	private String gift;
	@DatabaseField
	private String money;

	public String getId() {
		return id;
	}

	public String getCity() {
		return city;
	}

	public int getIs_open_shichi() {
		return is_open_shichi;
	}

	public String getGift() {
		return gift;
	}

	public String getMoney() {
		return money;
	}
}
