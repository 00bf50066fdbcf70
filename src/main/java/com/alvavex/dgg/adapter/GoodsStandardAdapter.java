/*
 * Lists a product's specifications, one row per GoodsStandard, each with its name and a horizontal
 * list of values shown by a nested GoodsStandardValueAdapter. Selecting a value marks it checked
 * and clears the others in that specification, records it as that specification's checked value,
 * refreshes the rows and posts message what 1 to the Handler passed in. The screen that owns the
 * handler can then read the choices back through getData.
 */
package com.alvavex.dgg.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvavex.dgg.R;
import com.alvavex.dgg.bean.GoodsStandard;
import com.alvavex.dgg.bean.GoodsStandardValue;
import com.alvavex.dgg.widget.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品多规格适配器
 */
public class GoodsStandardAdapter extends BaseAdapter {
	ViewHolder holder = null;
	private List<GoodsStandard> data;
	private Context context;
	private Handler handler;
	private LayoutInflater li;
	public GoodsStandardAdapter(Context context, Handler handler) {
		this.context = context;
		li = LayoutInflater.from(context);
		data = new ArrayList<GoodsStandard>();
		this.handler = handler;
	}
	public void setData(List<GoodsStandard> list) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = li.inflate(R.layout.item_good_standard, null);
			holder.name = (TextView) convertView
					.findViewById(R.id.tv_name);
			holder.horazList = (HorizontalListView)convertView
					.findViewById(R.id.horizontalListView);

			// The nested adapter is created once per inflated row and reused when the row is
			// recycled; its data is reset on every bind below.
			holder.valueAdapter = new GoodsStandardValueAdapter(context);
			holder.valueAdapter.setData(data.get(position).getStand_values());
			holder.horazList.setAdapter(holder.valueAdapter);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final GoodsStandard standard = data.get(position);
		holder.name.setText(data.get(position).getStandard_name() != null ? data.get(position).getStandard_name() : "");
		holder.valueAdapter.setData(data.get(position).getStand_values());
		holder.valueAdapter.notifyDataSetChanged();
		// When a specification has no values its list is hidden, so no value click can reach
		// checkValue with a null list.
		if(data.get(position).getStand_values()!=null){
			holder.horazList.setVisibility(View.VISIBLE);
		}else{
			holder.horazList.setVisibility(View.GONE);
		}
		// The listener is reattached on every bind because it captures this row's position, which
		// changes when rows are recycled.
		holder.horazList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				checkValue(position, data.get(position).getStand_values(),arg2);
				GoodsStandardAdapter.this.notifyDataSetChanged();
				handler.obtainMessage(1).sendToTarget();
			}
		});
		return convertView;
	}
	
	/**
	 * Marks exactly the value at inPositon as checked, clears all others and stores the chosen one
	 * on the outer item. For example, with values a, b, c and inPositon 1, b becomes checked and
	 * the checked value, while a and c are cleared. The list is changed in place and set back on
	 * the item.
	 */
	public void checkValue(int outposition,List<GoodsStandardValue> valuse,int inPositon){
		for (int i = 0; i < valuse.size(); i++) {
			GoodsStandardValue value=valuse.get(i);
			if(inPositon==i){
				data.get(outposition).setCheckedValue(value);
				value.setCheched(true);
				valuse.set(i, value);
			}else{
				value.setCheched(false);
			}
			valuse.set(i, value);
		}
		data.get(outposition).setStand_values(valuse);;
	}
	
	public List<GoodsStandard> getData() {
		return data;
	}

	class ViewHolder {
		TextView name; 
		HorizontalListView horazList;
		GoodsStandardValueAdapter valueAdapter;
	}

}
