/*
 * Read-only image entry carrying the image link and three possible targets; type picks which of
 * good_id, category_id or url applies, as the class comment lists.
 */
package com.alvavex.dgg.bean;

import java.io.Serializable;

/**
 * A carousel or ad image. type "1" opens goods good_id, "2" category category_id, "3" the web page url.
 */
public class ScrollAdBean implements Serializable {
	private String img;
	private String type;
	private String good_id;
	private String category_id;
	private String url;

	public String getImg() {
		return img;
	}

	public String getType() {
		return type;
	}

	public String getGood_id() {
		return good_id;
	}

	public String getCategory_id() {
		return category_id;
	}

	public String getUrl() {
		return url;
	}
}
