/*
 * Holds both amounts as strings, read-only, so any arithmetic on them needs parsing first.
 */
package com.alvavex.dgg.bean;

import java.io.Serializable;

/**
 * A recharge amount and the money given on top of it.
 */
public class MoneyBean implements Serializable {
	private String money;
	private String give_money;

	public String getMoney() {
		return money;
	}

	public String getGive_money() {
		return give_money;
	}
}
