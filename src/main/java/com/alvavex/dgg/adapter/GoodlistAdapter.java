/*
 * Shows GoodsBean items as product rows with name, price and unit, a sales count, an optional
 * struck-through old price, a tag badge and a quantity counter with add and reduce icons. Tapping
 * the row or its image opens GoodsDetailsActivity for that item. Tapping add or reduce first
 * checks login and sends the user to login if needed. Otherwise it changes the item's good_number
 * in place, refreshes the list and posts a message to the Handler given at construction, carrying
 * the item as obj and the position as arg1. type_ decides whether the checked marker is shown, and
 * can be changed later through setType_.
 */
package com.alvavex.dgg.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvavex.dgg.R;
import com.alvavex.dgg.activity.goods.GoodsDetailsActivity;
import com.alvavex.dgg.bean.GoodsBean;
import com.alvavex.dgg.config.Contents;
import com.alvavex.dgg.util.LogUtils;
import com.alvavex.dgg.util.StringUtil;
import com.alvavex.dgg.util.UserUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class GoodlistAdapter extends BaseAdapter {
	private List<GoodsBean> data;
	private String type_;
	private Context context;
	private LayoutInflater li;
	private String TAG = "TagAdapter";
	private ImageLoader imagLoader;
	DisplayImageOptions options;
	private Handler handler_;
	/**
	 * Stored at construction but never read by the code here.
	 */
	private View mainView;
	public GoodlistAdapter(Context context, String type, Handler handler, View view) {
		this.context = context;
		this.type_ = type;
		li = LayoutInflater.from(context);
		data = new ArrayList<GoodsBean>();
		this.handler_ = handler;
		imagLoader = ImageLoader.getInstance();
		this.mainView = view;
		options = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.defalut_goods)
        .showImageForEmptyUri(R.drawable.defalut_goods) 
        .showImageOnFail(R.drawable.defalut_goods)
        .cacheInMemory(true) 
        .cacheOnDisc(true)
        .considerExifParams(false)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .imageScaleType(ImageScaleType.EXACTLY)
        .build(); 
        
	}
	/**
	 * Null is ignored; the list is kept by reference and logged, and the caller must refresh the
	 * view afterwards.
	 */
	public void setData(List<GoodsBean> data) {
		if (data != null) {
			this.data=data;
			Log.v(TAG, data.toString());
		}
	}
	public String getType_() {
		return type_;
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
		// A fresh row is inflated on every call and convertView is ignored. Branches that set
		// nothing, such as a non-positive old price, therefore leave the view as the layout
		// defines it rather than as a previous row left it.
		ViewHolder holder =new ViewHolder();
		View view = null;
        view = li.inflate(
				R.layout.item_good_list, null);
			holder.tv_good_name = (TextView) view
					.findViewById(R.id.tv_good_name);
			holder.tv_good_price = (TextView) view
					.findViewById(R.id.tv_good_price);
			holder.tv_good_number = (TextView) view
					.findViewById(R.id.tv_good_number);
			holder.tv_sale_num=(TextView)view.findViewById(R.id.tv_sale_num);
			holder.tv_good_old_price = (TextView) view
					.findViewById(R.id.tv_good_old_price);
			holder.iv_good_img = (ImageView) view
					.findViewById(R.id.iv_good_img);
			holder.iv_good_status=(ImageView)view.findViewById(R.id.goods_status_imv);
			holder.iv_good_checked=(ImageView)view.findViewById(R.id.iv_good_checked);
			holder.iv_good_reduce=(ImageView)view.findViewById(R.id.iv_good_reduce);
			holder.iv_good_add=(ImageView)view.findViewById(R.id.iv_good_add);
			view.setTag(holder);
			// Type "1" hides the checked marker; any other value, including null, shows it.
			if ("1".equals(type_)) {
				holder.iv_good_checked.setVisibility(View.GONE);
			} else {
				holder.iv_good_checked.setVisibility(View.VISIBLE);
			}
			imagLoader.displayImage(data.get(position).getIcon(), holder.iv_good_img, options);
		
		holder.tv_good_name.setText(data.get(position).getName());
		// The unit is appended only when a standard is present; for example price 9.9 and standard
		// "500g" give "￥9.9/500g".
		holder.tv_good_price.setText("￥" + data.get(position).getNow_price()
				+ (data.get(position).getStandard()!=null?("/"+data.get(position).getStandard()):""));
		
		// A count above zero shows the number and the reduce icon. At zero the icon is made
		// invisible rather than gone, so the layout keeps its space, and the user cannot reduce
		// below zero from the row.
		if (data.get(position).getGood_number() > 0) {
			holder.tv_good_number.setText("" + data.get(position).getGood_number());
			holder.iv_good_reduce.setVisibility(View.VISIBLE);
			LogUtils.d("addViewClick==getGood_number="+position);
		} else {
			holder.tv_good_number.setText("");
			holder.iv_good_reduce.setVisibility(View.INVISIBLE);
		}
		if(!StringUtil.isNullOrEmpty(data.get(position).getSale_num()+"")){
			holder.tv_sale_num.setText("已售"+data.get(position).getSale_num()+"份");
		}
		// Tag 0 hides the badge and tags 1 to 4 pick a drawable; any other value shows the badge
		// with the layout's default image.
		if (data.get(position).getTag() == 0) {
			holder.iv_good_status.setVisibility(View.GONE);
		} else {
			holder.iv_good_status.setVisibility(View.VISIBLE);
			if (1==(data.get(position).getTag())) {
				holder.iv_good_status.setImageResource(R.drawable.good_new);
			} else if (2==(data.get(position).getTag())) {
				holder.iv_good_status.setImageResource(R.drawable.good_rexiao);
			} else if (3==(data.get(position).getTag() )) {
				holder.iv_good_status.setImageResource(R.drawable.good_tuijian);
			} else if (4==(data.get(position).getTag())) {
				holder.iv_good_status.setImageResource(R.drawable.good_tejia);
			}
		}
		// An old price that fails to parse stays at 0 and is not shown; for example "12.50" parses
		// to 12.5 and is shown as "￥12.50" with strike-through.
		if (!StringUtil.isNullOrEmpty(data.get(position).getOld_price())) {
			float max_promo_price=0.00f;
			try {
				max_promo_price=Float.parseFloat(data.get(position).getOld_price());
			} catch (Exception e) {
			}
			if (max_promo_price>0.00f) {
				holder.tv_good_old_price.setVisibility(View.VISIBLE);
				String old_price;
					old_price = data.get(position).getOld_price();
				holder.tv_good_old_price.setText("￥"+old_price);
				holder.tv_good_old_price.getPaint().setFlags(
						holder.tv_good_old_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				
			}
		}else{
			holder.tv_good_old_price.setVisibility(View.GONE);
		}
		// The listeners are attached after binding; each one captures this position and reads the
		// item from data when tapped.
		addViewClick(position, holder.iv_good_add);
		reduceViewClick(position, holder.iv_good_reduce);
		goodsImageClick(position,holder);
		viewClick(position, view);
		return view;
	}
	/**
	 * Clears the shared Contents.REFRESH flag, then opens the details screen with the item id as a
	 * string extra and the list position as an int extra; viewClick does the same for a tap on the
	 * whole row.
	 */
	private void goodsImageClick(final int position, ViewHolder holder) {
		holder.iv_good_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Contents.REFRESH = false;
				Intent intent=new Intent(context,GoodsDetailsActivity.class);
				intent.putExtra("id", data.get(position).getId()+"");
				intent.putExtra("position",position);
				LogUtils.d("REFRESH==="+Contents.REFRESH);
				context.startActivity(intent);
			}
		});
	
	}
	private void viewClick(final int position,View convertView) {
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Contents.REFRESH = false;
				Intent intent=new Intent(context,GoodsDetailsActivity.class);
				intent.putExtra("id", data.get(position).getId()+"");
				intent.putExtra("position",position);
				LogUtils.d("REFRESH==="+Contents.REFRESH);
				context.startActivity(intent);
			}
		});
	}
	
	/**
	 * The count is raised and the list refreshed before messaging. Going from 0 to 1 sends what
	 * 8028; any later add sends 8018. Both mark the item as an add, for example 0 to 1 gives 8028
	 * and 1 to 2 gives 8018.
	 */
	private void addViewClick(final int position,ImageView ivAdd) {
		ivAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtils.d("addViewClick==="+position);
				if (!UserUtil.isLogin(context)) {
					UserUtil.jumpToLogin(context);
				} else {
					int number = data.get(position).getGood_number();
					GoodsBean goodsChange=data.get(position);
					goodsChange.setGood_number(number+1);
					notifyDataSetChanged();
					if (number==0){
						Message msg = handler_.obtainMessage(8028);
						data.get(position).setAdd(true);
						msg.obj=goodsChange;
						msg.arg1=position;
						msg.sendToTarget();
					}else{
						Message msg = handler_.obtainMessage(8018);
						data.get(position).setAdd(true);
						msg.obj=goodsChange;
						msg.arg1=position;
						msg.sendToTarget();
						
					}
					
				}
			}
		});
	}
	/**
	 * Lowers the count by one, refreshes, and always sends what 8018 with the item marked as not
	 * an add; for example 1 to 0 sends 8018, and the next bind hides the reduce icon.
	 */
	private void reduceViewClick(final int position,ImageView ivReduce) {
		ivReduce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/**判断是否登录**/
				if (!UserUtil.isLogin(context)) {
					UserUtil.jumpToLogin(context);
				} else {
					int number = data.get(position).getGood_number();
					GoodsBean goodsChange=data.get(position);
					goodsChange.setGood_number(number-1);
					notifyDataSetChanged();
					Message msg = handler_.obtainMessage(8018);
					data.get(position).setAdd(false);
					msg.obj=goodsChange;
					msg.arg1=position;
					msg.sendToTarget();
				}
			}
		});
	}
	class ViewHolder {
		TextView tv_good_name;
		TextView tv_good_price;
		TextView tv_good_number;
		TextView tv_sale_num;
		TextView tv_good_old_price;
		ImageView iv_good_img;
		ImageView iv_good_status;
		ImageView iv_good_checked;
		ImageView iv_good_add;
		ImageView iv_good_reduce;
	}
}
