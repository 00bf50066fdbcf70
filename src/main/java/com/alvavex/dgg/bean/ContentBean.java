/*
 * ORMLite maps this class to the content table, one column per annotated field. It has getters
 * only, so no code here changes a value after loading.
 */
package com.alvavex.dgg.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * Share texts, the register protocol and the delivery fee settings, stored as one row.
 * Delivery costs peisong_fee unless the goods total is above peisong.
 */
@DatabaseTable(tableName = "content")
public class ContentBean implements Serializable {
	/**
	 * generatedId lets the database assign id when a row is inserted.
	 */
	@DatabaseField(generatedId = true)
	private int id;
	@DatabaseField
	private String apk_content;
	@DatabaseField
	private String apk_img;
	@DatabaseField
	private String apk_url;
	@DatabaseField
	private String friend_content;
	@DatabaseField
	private String active_content;
	@DatabaseField
	private String register_protocol;
	/**
	 * Stored as float columns, so amounts such as 0.1 are not held exactly.
	 */
	@DatabaseField
	private float peisong;
	@DatabaseField
	private float peisong_fee;

	public String getApk_content() {
		return apk_content;
	}

	public String getApk_img() {
		return apk_img;
	}

	public String getApk_url() {
		return apk_url;
	}

	public String getFriend_content() {
		return friend_content;
	}

	public String getActive_content() {
		return active_content;
	}

	public String getRegister_protocol() {
		return register_protocol;
	}

	public float getPeisong() {
		return peisong;
	}

	public float getPeisong_fee() {
		return peisong_fee;
	}
}
