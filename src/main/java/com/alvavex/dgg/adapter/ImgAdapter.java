/*
 * Shows a grid of local image files as square thumbnails, each with a delete icon. Tapping the
 * icon posts message what 8001 with the row position as obj to the Handler passed in, leaving
 * removal to its owner. Each bind decodes the file again: getImageBitmap first reads only the
 * image bounds to pick a sample size, then decodes. It then trims the bitmap to at most a quarter
 * of the screen width in each direction and finally crops the centre square.
 */
package com.alvavex.dgg.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alvavex.dgg.R;
import com.alvavex.dgg.widget.NativeImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImgAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> images = new ArrayList<String>();
	private LayoutInflater li;
	private Handler handler_;
	private Display currDisplay;
	public int displayWidth;
	/**
	 * Screen width converted to dp in the constructor.
	 */
	int width;
	public ImgAdapter(Context c,Handler handler) {
		mContext = c;
		this.li = LayoutInflater.from(c);
		this.handler_ = handler;
		// The context must be an Activity or this cast throws.
		currDisplay = ((Activity) c).getWindowManager()
				.getDefaultDisplay();
		displayWidth = currDisplay.getWidth();
		width = px2dip(c,
				Float.parseFloat(displayWidth + ""));
	}

	public List<String> getImages() {
		return images;
	}

	/**
	 * Replaces the list by reference; callers refresh the view themselves.
	 */
	public void setImages(List<String> images) {
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView =li.inflate(R.layout.item_picture, null);
			holder.iv_shanchu1 = (ImageView)convertView.findViewById(R.id.iv_shanchu1);
			holder.iv_img1 = (ImageView)convertView.findViewById(R.id.iv_img1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String path = images.get(position);
		// The delete icon is made visible on every bind.
		holder.iv_shanchu1.setVisibility(View.VISIBLE);
		Bitmap bitmap = getImageBitmap(path);
		holder.iv_img1.setImageBitmap(bitmap);
		holder.iv_shanchu1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg=handler_.obtainMessage(8001);
				// The position is boxed into an Integer for the message's obj.
				msg.obj=position;
				msg.sendToTarget();
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView iv_shanchu1;
		ImageView iv_img1;

	}

	/**
	 * Divides pixels by density and rounds; for example 1080 px at density 3.0 gives 360.5, which
	 * truncates to 360.
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	public Bitmap getImageBitmap(String path) {
		// The target size is a quarter of the screen width, for example 270 on a 1080-pixel
		// screen.
		int viewHeight = displayWidth / 4;
		int viewWidth = displayWidth / 4; 
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds set, the first decode only fills in the image dimensions, so the
		// sample size can be picked before the pixels are loaded.
		options.inJustDecodeBounds = true;
		Bitmap mBitmap = BitmapFactory.decodeFile(path, options);
		options.inSampleSize = NativeImageLoader.computeScale(options,
				viewWidth, viewWidth);
		options.inJustDecodeBounds = false;
		// decodeFile returns null for an unreadable path; such a path gives no picture.
		mBitmap = BitmapFactory.decodeFile(path, options);
		if (mBitmap == null) {
			return null;
		}

		// 截取到视图尺寸以内
		int bWidth = mBitmap.getWidth();
		int bHeight = mBitmap.getHeight();
		Bitmap b = mBitmap;

		// For example, with a 270 limit a 400x200 bitmap is too wide only, so it is cut from x
		// offset 65 to 270x200.
		if (bWidth > viewWidth && bHeight > viewHeight) {
			b = Bitmap.createBitmap(mBitmap, 0, 0, viewWidth, viewHeight);
		} else if (bWidth > viewWidth) {
			b = Bitmap.createBitmap(mBitmap, (bWidth - viewWidth) / 2, 0,
					viewWidth, bHeight);
		} else if (bHeight > viewHeight) {
			b = Bitmap.createBitmap(mBitmap, 0, (bHeight - viewWidth) / 2,
					bWidth, viewHeight);
		}

		int bWidth2 = b.getWidth();
		int bHeight2 = b.getHeight();
		Bitmap b2 = b;
		// 裁剪
		if (bWidth2 > bHeight2) {// 宽大于高向左向右两边截取
			b2 = Bitmap.createBitmap(b, (bWidth2 - bHeight2) / 2, 0,
					bHeight2, bHeight2);
		} else if (bWidth2 < bHeight2) {// 高大于宽向上向下两边截取
			b2 = Bitmap.createBitmap(b, 0, (bHeight2 - bWidth2) / 2,
					bWidth2, bWidth2);
		}
		return b2;
	}

}
