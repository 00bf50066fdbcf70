/*
 * Groups one standard's selectable values under standard_name and records the chosen value in
 * checkedValue.
 */
package com.alvavex.dgg.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A goods standard (e.g. size) with its values; checkedValue is the one picked.
 */
public class GoodsStandard implements Serializable {
	private String standard_name;
	private List<GoodsStandardValue> stand_values;
	private GoodsStandardValue checkedValue;

	public String getStandard_name() {
		return standard_name;
	}

	public List<GoodsStandardValue> getStand_values() {
		return stand_values;
	}

	public void setStand_values(List<GoodsStandardValue> stand_values) {
		this.stand_values = stand_values;
	}

	/**
	 * setCheckedValue leaves the values' cheched flags unchanged, so the caller must keep both in
	 * step.
	 */
	public void setCheckedValue(GoodsStandardValue checkedValue) {
		this.checkedValue = checkedValue;
	}
}
