/*
 * Pairs one list of orders with total_page_count, the number of pages the server reports.
 */
package com.alvavex.dgg.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of orders.
 */
public class OrderBeanListResp implements Serializable {
	private List<OrderBean> data;
	private int total_page_count;

	public List<OrderBean> getData() {
		return data;
	}

	public int getTotal_page_count() {
		return total_page_count;
	}
}
