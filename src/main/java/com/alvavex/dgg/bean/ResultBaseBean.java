/*
 * Envelope of every reply; data stays raw JSON text, so each caller parses it into its own type
 * after checking code.
 */
package com.alvavex.dgg.bean;

import java.io.Serializable;

/**
 * Every server reply: code "001" is success, desc the message, data the payload as JSON text.
 */
public class ResultBaseBean implements Serializable {
	private String code;
	private String desc;
	private String data;

	public String getCode() {
		return code;
	}

	public String getDesc() {
		return desc;
	}

	public String getData() {
		return data;
	}
}
