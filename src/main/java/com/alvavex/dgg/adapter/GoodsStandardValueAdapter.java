/*
 * Backs a list or grid of one standard's values, each drawn as a centred TextView built in code
 * rather than inflated. setData swaps in the caller's list, and getView colours each entry from
 * its isCheched flag. Nothing here changes those flags or calls notifyDataSetChanged, so the owner
 * updates the beans and refreshes the list itself.
 */
package com.alvavex.dgg.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvavex.dgg.bean.GoodsStandardValue;

import java.util.ArrayList;
import java.util.List;

/**
 * The values of one goods standard, side by side; the checked one is highlighted.
 */
public class GoodsStandardValueAdapter extends BaseAdapter {
	private List<GoodsStandardValue> data;
	private Context context;

	public GoodsStandardValueAdapter(Context context) {
		this.context = context;
		data = new ArrayList<GoodsStandardValue>();
	}

	/** A null list is ignored. */
	public void setData(List<GoodsStandardValue> list) {
		// On null the old list is kept, so getCount never reads a null list; the new list is held
		// as given, so later edits to it show on the next refresh.
		if (list != null) {
			data = list;
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(context);
			// This is 8 dp in pixels: at density 2.0, pad is 16, so the sides get 16 px and the
			// top and bottom get 8 px.
			int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
			tv.setPadding(pad, pad / 2, pad, pad / 2);
			tv.setGravity(Gravity.CENTER);
		}
		GoodsStandardValue value = data.get(position);
		tv.setText(value.getValue());
		// Text and background are set on every bind, so a recycled view never keeps the checked
		// look of the value it showed before.
		tv.setTextColor(value.isCheched() ? Color.WHITE : Color.DKGRAY);
		tv.setBackgroundColor(value.isCheched() ? Color.rgb(0xF0, 0x6E, 0x1E) : Color.LTGRAY);
		return tv;
	}
}
