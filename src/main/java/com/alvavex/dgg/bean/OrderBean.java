/*
 * Read-only order row with id, status code, creation time and total price; the status is an int
 * and the total a string.
 */
package com.alvavex.dgg.bean;

import java.io.Serializable;

/**
 * An order; status 1 to pay, 2 to send, 3 to receive, 4 to comment, 5 done.
 */
public class OrderBean implements Serializable {
	private String id;
	private int status;
	private String create_time;
	private String total_price;

	public String getId() {
		return id;
	}

	public int getStatus() {
		return status;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getTotal_price() {
		return total_price;
	}
}
