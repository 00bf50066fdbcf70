/*
 * Binds FreeSend items to list rows that show the title, a struck-through old price, a quota and
 * sign-up line, a remaining-time text, an image loaded through Universal Image Loader, and a
 * status button. setData swaps the backing list without refreshing, so callers must request the
 * refresh themselves. getView reuses recycled rows through a ViewHolder kept as the row tag. Only
 * a status-2 row's button posts a message, with what 8023 and the item, to the Handler passed to
 * the constructor, so the owning screen handles the request.
 */
package com.alvavex.dgg.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvavex.dgg.R;
import com.alvavex.dgg.bean.FreeSend;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class FreeSendAdapter extends BaseAdapter {
	/**
	 * Shared holder field, overwritten on each getView call; it only points at the row being bound
	 * during that call.
	 */
	ViewHolder holder = null;
	private List<FreeSend> data;
	private Context context;
	private Handler handler;
	private LayoutInflater li;
	/**
	 * The same placeholder drawable is used while loading, for an empty URI and on failure; images
	 * are cached in memory and on disk and decoded as RGB_565.
	 */
	DisplayImageOptions options;
	private ImageLoader imagLoader;
	private Display currDisplay;
	public int displayWidth;
	public FreeSendAdapter(Context context, Handler handler) {
		this.context = context;
		li = LayoutInflater.from(context);
		data = new ArrayList<FreeSend>();
		this.handler = handler;
		imagLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.default_free_send)
        .showImageForEmptyUri(R.drawable.default_free_send) 
        .showImageOnFail(R.drawable.default_free_send)
        .cacheInMemory(true) 
        .cacheOnDisc(true)
        .considerExifParams(false)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .imageScaleType(ImageScaleType.EXACTLY)
        .build();  
		// The context must be an Activity or this cast throws; the screen width in pixels is read
		// once here.
		currDisplay = ((Activity) context).getWindowManager()
				.getDefaultDisplay();
		displayWidth = currDisplay.getWidth();
	}

	/**
	 * A null list is ignored and the current one kept; the list is stored by reference and no
	 * refresh is triggered here.
	 */
	public void setData(List<FreeSend> list) {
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

		// Only inflate and look up child views when there is no recycled row to reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = li.inflate(R.layout.item_goods_free, null);
			holder.tv_old_price = (TextView) convertView
					.findViewById(R.id.tv_old_price);
			holder.tv_goods_numbers = (TextView) convertView
					.findViewById(R.id.tv_goods_numbers);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.btn_post = (Button) convertView.findViewById(R.id.btn_post);
			holder.lay_img_out = (RelativeLayout) convertView
					.findViewById(R.id.lay_img_out);
			holder.iv_img_left = (ImageView) convertView.findViewById(R.id.iv_img_left);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final FreeSend bean=data.get(position);
		holder.tv_old_price.setText(bean.getOld_price() != null ? bean
				.getOld_price() : "");
		// This runs on every bind because rows are recycled. Strike-through is added to the paint's
		// other flags.
		holder.tv_old_price.getPaint().setFlags(holder.tv_old_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		holder.tv_name.setText(bean.getTitle() != null ? bean.getTitle() : "");
		// Either part stays empty when its value is null; for example max 10 and 3 sign-ups give
		// "限10份，已有3人报名".
		String max_number="";
		String apply_number="";
		if(bean.getMax_number()!=null){
			max_number="限"+bean.getMax_number()+"份，";
		}
		if(bean.getApply_number()!=null){
			apply_number="已有"+bean.getApply_number()+"人报名";
		}
		holder.tv_goods_numbers.setText(max_number+apply_number);
		holder.tv_time.setText(bean.getTime_distance() != null ? bean
				.getTime_distance() : "");
		
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(displayWidth, (displayWidth*11/16));	
		// The loader shows the placeholder until the download finishes, so a recycled row never
		// keeps the previous item's picture.
		imagLoader.displayImage(data.get(position).getImage_url(), holder.iv_img_left, options);
		// Status 1 to 4 each set the text, background and clickability; a recycled row may still
		// carry the listener from an earlier status-2 bind, so the other branches turn
		// clickability off.
		switch (bean.getStatus()) {
		case 1:
			holder.btn_post.setVisibility(View.VISIBLE);
			holder.btn_post.setText("活动未开始");
			holder.btn_post.setClickable(false);
			holder.btn_post.setBackgroundResource(R.drawable.btn_gry);
			break;
		case 2:
			holder.btn_post.setVisibility(View.VISIBLE);
			holder.btn_post.setText("申请免费送");
			holder.btn_post.setClickable(true);
			holder.btn_post.setBackgroundResource(R.drawable.btn_red9_selector);
			// The listener captures this bind's bean, so a tap sends the item shown at that
			// moment.
			holder.btn_post.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Message msg = handler
							.obtainMessage(8023);
					msg.obj=bean;
					msg.sendToTarget();
				}
			});
			break;
		case 3:
			holder.btn_post.setVisibility(View.VISIBLE);
			holder.btn_post.setClickable(false);
			holder.btn_post.setText("已报名");
			holder.btn_post.setBackgroundResource(R.drawable.btn_gry);
			break;
		case 4:
			holder.btn_post.setVisibility(View.VISIBLE);
			holder.btn_post.setClickable(false);
			holder.btn_post.setText("活动已结束");
			holder.btn_post.setBackgroundResource(R.drawable.btn_gry);
			break;
		// Unknown statuses hide the button entirely.
		default:
			holder.btn_post.setVisibility(View.GONE);
			holder.btn_post.setClickable(false);
			holder.btn_post.setBackgroundResource(R.drawable.btn_gry);
			break;
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_old_price;
		TextView tv_goods_numbers;
		TextView tv_name;
		TextView tv_time;
		Button btn_post;
		RelativeLayout lay_img_out;
		ImageView iv_img_left;
	}

	/**
	 * Returns the live list, not a copy, so changes made through it affect what the adapter shows.
	 */
	public List<FreeSend> getData() {
		return data;
	}

}
