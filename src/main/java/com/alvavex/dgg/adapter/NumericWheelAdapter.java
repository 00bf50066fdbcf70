/*
 * Supplies a wheel with the whole numbers from minValue to maxValue inclusive. For example, with 1
 * and 99 the count is 99 − 1 + 1 = 99, and index 0 shows "1".
 */
package com.alvavex.dgg.adapter;

import com.alvavex.dgg.popwin.WheelAdapter;

/**
 * Wheel items minValue..maxValue: index i shows minValue + i.
 */
public class NumericWheelAdapter implements WheelAdapter {
	private final int minValue;
	private final int maxValue;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		return Integer.toString(minValue + index);
	}
}
