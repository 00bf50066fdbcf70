/*
 * One selectable value with a picked flag that setCheched can change after loading.
 */
package com.alvavex.dgg.bean;

import java.io.Serializable;

/**
 * One value of a goods standard; cheched marks the picked one.
 */
public class GoodsStandardValue implements Serializable {
	private String value;
	private boolean cheched;

	public String getValue() {
		return value;
	}

	public boolean isCheched() {
		return cheched;
	}

	public void setCheched(boolean cheched) {
		this.cheched = cheched;
	}
}
