/*
 * Wraps the category list in data; getData returns null until the list is set.
 */
package com.alvavex.dgg.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The category list.
 */
public class CategoryResp implements Serializable {
	private List<Category> data;

	public List<Category> getData() {
		return data;
	}

	public void setData(List<Category> data) {
		this.data = data;
	}
}
