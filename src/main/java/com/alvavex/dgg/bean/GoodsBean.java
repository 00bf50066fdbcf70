/*
 * Holds one goods or cart item. Only good_number and add can change after it is built; the rest
 * are read-only.
 */
package com.alvavex.dgg.bean;

import java.io.Serializable;

/**
 * A goods item, also a cart row (cart_id, good_number). add is the client's last +/- direction.
 */
public class GoodsBean implements Serializable {
	private String id;
	private String cart_id;
	private String name;
	private String icon;
	/**
	 * Prices are text, so any sum or comparison has to parse them first.
	 */
	private String now_price;
	private String old_price;
	private String standard;
	/**
	 * Changed through setGood_number, which sets no bounds, so zero or negative counts are
	 * accepted.
	 */
	private int good_number;
	private int good_type;
	private int sale_num;
	private int tag;
	private boolean add;

	public String getId() {
		return id;
	}

	public String getCart_id() {
		return cart_id;
	}

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}

	public String getNow_price() {
		return now_price;
	}

	public String getOld_price() {
		return old_price;
	}

	public String getStandard() {
		return standard;
	}

	public int getGood_number() {
		return good_number;
	}

	public void setGood_number(int good_number) {
		this.good_number = good_number;
	}

	public int getGood_type() {
		return good_type;
	}

	public int getSale_num() {
		return sale_num;
	}

	public int getTag() {
		return tag;
	}

	public boolean isAdd() {
		return add;
	}

	public void setAdd(boolean add) {
		this.add = add;
	}
}
