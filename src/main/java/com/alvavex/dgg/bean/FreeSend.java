/*
 * Carries one giveaway's data for display. Every field except time_distance is read-only, and
 * time_distance is the one the client sets after the object is built.
 */
package com.alvavex.dgg.bean;

import java.io.Serializable;

/**
 * A free giveaway activity. status: 1 not started, 2 open, 3 applied, 4 ended.
 * time_distance is the countdown text the list fills in.
 */
public class FreeSend implements Serializable {
	private String id;
	private String title;
	private String image_url;
	private String old_price;
	/**
	 * Counts are kept as text, so comparing max_number with apply_number needs parsing first.
	 */
	private String max_number;
	private String apply_number;
	/**
	 * status is an int compared against the numbers listed above.
	 */
	private int status;
	private String start_time;
	private String end_time;
	private String time_distance;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImage_url() {
		return image_url;
	}

	public String getOld_price() {
		return old_price;
	}

	public String getMax_number() {
		return max_number;
	}

	public String getApply_number() {
		return apply_number;
	}

	public int getStatus() {
		return status;
	}

	public String getStart_time() {
		return start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public String getTime_distance() {
		return time_distance;
	}

	public void setTime_distance(String time_distance) {
		this.time_distance = time_distance;
	}
}
