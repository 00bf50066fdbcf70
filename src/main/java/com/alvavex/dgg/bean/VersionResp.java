/*
 * Carries the version-check reply with the same code, desc and data fields as ResultBaseBean; data
 * is JSON text still to be parsed into the nested VersionBean, which holds the version string and
 * download address.
 */
package com.alvavex.dgg.bean;

import java.io.Serializable;

/**
 * Version check reply, read straight from the body: data holds a VersionBean as JSON text.
 */
public class VersionResp implements Serializable {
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

	/**
	 * The newest app version and where to download it.
	 */
	public static class VersionBean implements Serializable {
		private String version;
		private String app_url;

		public String getVersion() {
			return version;
		}

		public String getApp_url() {
			return app_url;
		}
	}
}
