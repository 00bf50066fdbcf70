/*
 * Adapts an array for a wheel: the count is the array length, and each item is shown as its
 * toString text.
 */
package com.alvavex.dgg.adapter;

import com.alvavex.dgg.popwin.WheelAdapter;

/**
 * Wheel items from an array, shown through toString.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {
	private final T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public String getItem(int index) {
		return items[index].toString();
	}
}
