/*
 * Holds one page of giveaways in data along with the overall totals, which tell a caller whether
 * more pages remain.
 */
package com.alvavex.dgg.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of giveaway activities.
 */
public class FreeSendResp implements Serializable {
	private List<FreeSend> data;
	private int total_count;
	private int total_page_count;

	public List<FreeSend> getData() {
		return data;
	}

	public int getTotal_count() {
		return total_count;
	}

	public int getTotal_page_count() {
		return total_page_count;
	}
}
