/*
 * Supplies a WheelView with an item count and the text for each index from 0 to getItemsCount() -
 * 1.
 */
package com.alvavex.dgg.popwin;

/**
 * The items a WheelView shows.
 */
public interface WheelAdapter {
	int getItemsCount();

	/** The text of the item at index. */
	String getItem(int index);
}
