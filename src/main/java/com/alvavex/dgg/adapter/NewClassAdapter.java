/*
 * Binds cart goods to item_new_class rows and turns every tap into a Handler message, leaving the
 * network and cart work to whoever owns the handler. getView reads type_ on each bind, so after
 * setType_ a notifyDataSetChanged redraws every row in the new mode. Listeners are rebuilt on each
 * bind around that row's position and bean. The + and - taps change the bean's count in place
 * before sending, so the receiver reads the new number from obj.
 */
package com.alvavex.dgg.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvavex.dgg.R;
import com.alvavex.dgg.bean.GoodsBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * Cart rows. Type "1" shows -, count, +; type "2" (edit mode) shows a delete button instead. The
 * rows report to the handler, with the bean in obj and the position in arg1:
 * + or - (count stays above 0): 8015 (row changed) then 8018 (send the new count);
 * - at count 1: the count becomes 0, 8017 (totals) then 8002 (remove from the cart);
 * tap on the count: 8029 (choose a count); tap on the image or name: 7165 (details);
 * delete: 8002.
 */
public class NewClassAdapter extends BaseAdapter {
	private List<GoodsBean> data;
	private String type_;
	private Handler handler_;
	private LayoutInflater li;
	private ImageLoader imagLoader;
	private DisplayImageOptions options;

	public NewClassAdapter(Context context, String type, Handler handler) {
		this.type_ = type;
		this.handler_ = handler;
		li = LayoutInflater.from(context);
		data = new ArrayList<GoodsBean>();
		imagLoader = ImageLoader.getInstance();
		// While loading, for an empty address and on failure, the row shows the defalut_goods
		// drawable. Images are cached in memory and on disk and decoded as RGB_565, which uses two
		// bytes per pixel instead of ARGB_8888's four.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.defalut_goods)
				.showImageForEmptyUri(R.drawable.defalut_goods)
				.showImageOnFail(R.drawable.defalut_goods)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY)
				.build();
	}

	/** Keeps the given list itself; a null list is ignored. */
	public void setData(List<GoodsBean> data) {
		if (data != null) {
			this.data = data;
		}
	}

	public void setType_(String type_) {
		this.type_ = type_;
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = li.inflate(R.layout.item_new_class, null);
			holder = new ViewHolder();
			holder.iv_good_img = (ImageView) convertView.findViewById(R.id.iv_good_img);
			holder.tv_good_name = (TextView) convertView.findViewById(R.id.tv_good_name);
			holder.tv_good_price = (TextView) convertView.findViewById(R.id.tv_good_price);
			holder.iv_good_reduce = (ImageView) convertView.findViewById(R.id.iv_good_reduce);
			holder.tv_good_number = (TextView) convertView.findViewById(R.id.tv_good_number);
			holder.iv_good_add = (ImageView) convertView.findViewById(R.id.iv_good_add);
			holder.btn_delete = (Button) convertView.findViewById(R.id.btn_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final GoodsBean goods = data.get(position);
		imagLoader.displayImage(goods.getIcon(), holder.iv_good_img, options);
		holder.tv_good_name.setText(goods.getName());
		// A price of 12.5 with standard 500g reads ￥12.5/500g; with a null standard it reads just
		// ￥12.5.
		holder.tv_good_price.setText("￥" + goods.getNow_price()
				+ (goods.getStandard() != null ? ("/" + goods.getStandard()) : ""));
		// Appending an empty string turns the int count into text, because setText(int) would
		// treat the number as a string resource id.
		holder.tv_good_number.setText(goods.getGood_number() + "");

		// Any type other than "2", null included, shows the -, count, + stepper and hides delete.
		int normal = "2".equals(type_) ? View.GONE : View.VISIBLE;
		holder.iv_good_reduce.setVisibility(normal);
		holder.tv_good_number.setVisibility(normal);
		holder.iv_good_add.setVisibility(normal);
		holder.btn_delete.setVisibility("2".equals(type_) ? View.VISIBLE : View.GONE);

		// One listener serves both the image and the name, so either tap sends the same details
		// message.
		View.OnClickListener details = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send(7165, position, goods);
			}
		};
		holder.iv_good_img.setOnClickListener(details);
		holder.tv_good_name.setOnClickListener(details);
		holder.iv_good_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The count is raised before either message goes out, so 8015 and 8018 both carry
				// the new value.
				goods.setGood_number(goods.getGood_number() + 1);
				send(8015, position, goods);
				send(8018, position, goods);
			}
		});
		holder.iv_good_reduce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int number = goods.getGood_number();
				// From 3 the count drops to 2 and the row stays. From 1, or from 0 or below, the
				// else branch sets 0 and asks for totals and then removal.
				if (number > 1) {
					goods.setGood_number(number - 1);
					send(8015, position, goods);
					send(8018, position, goods);
				} else {
					goods.setGood_number(0);
					// The list is redrawn at once so the row reads 0 before the handler removes
					// it.
					notifyDataSetChanged();
					send(8017, position, goods);
					send(8002, position, goods);
				}
			}
		});
		holder.tv_good_number.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send(8029, position, goods);
			}
		});
		holder.btn_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send(8002, position, goods);
			}
		});
		return convertView;
	}

	/**
	 * arg1 carries the position and arg2 is always 0. Messages sent to one handler are handled in
	 * the order sent, so 8015 always arrives before 8018, and 8017 before 8002.
	 */
	private void send(int what, int position, GoodsBean goods) {
		handler_.obtainMessage(what, position, 0, goods).sendToTarget();
	}

	/**
	 * Kept in each row's tag so a recycled row skips the findViewById lookups.
	 */
	class ViewHolder {
		ImageView iv_good_img;
		TextView tv_good_name;
		TextView tv_good_price;
		ImageView iv_good_reduce;
		TextView tv_good_number;
		ImageView iv_good_add;
		Button btn_delete;
	}
}
