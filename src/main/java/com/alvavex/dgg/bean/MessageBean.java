/*
 * Read-only holder for a message's title, text and creation time, all kept as strings; there are
 * no setters.
 */
package com.alvavex.dgg.bean;

import java.io.Serializable;

/**
 * A message to the user.
 */
public class MessageBean implements Serializable {
	private String title;
	private String content;
	private String create_time;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCreate_time() {
		return create_time;
	}
}
