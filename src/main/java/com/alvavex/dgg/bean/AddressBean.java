/*
 * Holds one saved address as plain text fields, Serializable so a whole address can travel in an
 * Intent extra or Bundle between screens.
 */
package com.alvavex.dgg.bean;

import java.io.Serializable;

/**
 * A delivery address of the user.
 */
public class AddressBean implements Serializable {
	/**
	 * Every field stays null until set, and no getter here supplies a default.
	 */
	private String id;
	private String user_id;
	private String receiver_name;
	private String phone;
	private String province;
	/**
	 * Each place name is stored next to its id and the setters change them independently, so a
	 * caller that changes province or city must set both name and id.
	 */
	private String province_id;
	private String city;
	private String city_id;
	private String detail_addr;
	private String post_code;
	/**
	 * Kept as a String, not a boolean, so any check against it compares text.
	 */
	private String is_default;
	/**
	 * create_time is text too; nothing here parses it.
	 */
	private String create_time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getReceiver_name() {
		return receiver_name;
	}

	public void setReceiver_name(String receiver_name) {
		this.receiver_name = receiver_name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getProvince_id() {
		return province_id;
	}

	public void setProvince_id(String province_id) {
		this.province_id = province_id;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getDetail_addr() {
		return detail_addr;
	}

	public void setDetail_addr(String detail_addr) {
		this.detail_addr = detail_addr;
	}

	public String getPost_code() {
		return post_code;
	}

	public void setPost_code(String post_code) {
		this.post_code = post_code;
	}

	public String getIs_default() {
		return is_default;
	}

	public void setIs_default(String is_default) {
		this.is_default = is_default;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}
