/*
 * Holds a page of goods with its totals. Which list is filled depends on the reply, so a reader
 * must check the list it needs for null.
 */
package com.alvavex.dgg.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of goods; the cart reply fills car_beans and beans instead of data.
 */
public class GoodsListResp implements Serializable {
	private List<GoodsBean> data;
	private List<GoodsBean> car_beans;
	private List<GoodsBean> beans;
	private int total_count;
	private int total_page_count;

	public List<GoodsBean> getData() {
		return data;
	}

	public void setData(List<GoodsBean> data) {
		this.data = data;
	}

	public List<GoodsBean> getCar_beans() {
		return car_beans;
	}

	public List<GoodsBean> getBeans() {
		return beans;
	}

	public int getTotal_count() {
		return total_count;
	}

	public int getTotal_page_count() {
		return total_page_count;
	}
}
