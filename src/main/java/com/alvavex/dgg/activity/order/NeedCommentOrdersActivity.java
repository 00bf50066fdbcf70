/*
 * Reuses the whole order list screen, overriding only the type it sends and the title.
 */
package com.alvavex.dgg.activity.order;

/**
 * 待评价订单: the order list limited to orders waiting for a comment (type "4").
 */
public class NeedCommentOrdersActivity extends OrderActivity {
	@Override
	protected String getType() {
		return "4";
	}

	@Override
	protected String getTitleText() {
		return "待评价订单";
	}
}
