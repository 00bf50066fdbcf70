/*
 * One category with id, name and badge count, read-only: it has getters and no setters.
 */
package com.alvavex.dgg.bean;

import java.io.Serializable;

/**
 * A goods category tab; num is the count shown on its badge.
 */
public class Category implements Serializable {
	private String id;
	private String name;
	private int num;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getNum() {
		return num;
	}
}
