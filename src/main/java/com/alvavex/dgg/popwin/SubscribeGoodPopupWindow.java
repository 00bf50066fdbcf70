/*
 * Shows a bottom sheet that lists upcoming half-day appointment slots and sends the chosen one to
 * the owner's Handler as message 8030, with the label string in obj. The constructor reads the
 * clock once and builds the list: before noon it offers this afternoon plus tomorrow morning and
 * afternoon, and from noon on it offers only tomorrow's two halves. DayAdapter renders each label
 * and attaches a click listener that posts the label and dismisses. A release outside the panel
 * dismisses without posting anything.
 */
package com.alvavex.dgg.popwin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvavex.dgg.R;
import com.alvavex.dgg.bean.DayBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SubscribeGoodPopupWindow extends PopupWindow {
	private View mMenuView;
	private Context context_;
	private Handler hander_;
	ListView lv_day;
    DayBean dayBean;
    DayAdapter dayAdapter;
    /**
     * Labels shown in the list; the adapter keeps this same list object.
     */
    List<String> daylist;


	public SubscribeGoodPopupWindow(Activity context, Handler hander) {
		super(context);
        context_ = context;
        hander_ = hander;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popwin_yuyue_time, null);
		lv_day= (ListView) mMenuView.findViewById(R.id.lv_day);
		daylist = new ArrayList<String>();
		dayAdapter = new DayAdapter(context);
		lv_day.setAdapter(dayAdapter);
		// Calendar months start at zero, hence the +1. Labels are year-month-day with no zero
		// padding, so month 0 becomes "1".
		Calendar c = Calendar.getInstance();
        int Hour = c.get(Calendar.HOUR_OF_DAY);
		int mDay = c.get(Calendar.DAY_OF_MONTH);
		int mMonth = c.get(Calendar.MONTH) + 1;
		int mYear = c.get(Calendar.YEAR);
        // 次日日期，跨月跨年由Calendar处理
        Calendar next = (Calendar) c.clone();
        next.add(Calendar.DAY_OF_MONTH, 1);
        int nDay = next.get(Calendar.DAY_OF_MONTH);
        int nMonth = next.get(Calendar.MONTH) + 1;
        int nYear = next.get(Calendar.YEAR);
        // Example: at 11:59 the list holds three labels (today afternoon, tomorrow morning,
        // tomorrow afternoon). At 12:00 Hour is 12, so the list holds only tomorrow's two.
        if (Hour <12){
            String time1 = mYear + "-" + mMonth+ "-" + mDay+"（下午）";
            String time2 = nYear + "-" + nMonth+ "-" + nDay+"（上午）";
            String time3 = nYear + "-" + nMonth+ "-" + nDay+"（下午）";
            daylist.add(time1);
            daylist.add(time2);
            daylist.add(time3);
            dayAdapter.setData(daylist);
            dayAdapter.notifyDataSetChanged();
        }else {
            String time1 = nYear + "-" + nMonth+ "-" + nDay+"（上午）";
            String time2 = nYear + "-" + nMonth+ "-" + nDay+"（下午）";
            daylist.add(time1);
            daylist.add(time2);
            dayAdapter.setData(daylist);
            dayAdapter.notifyDataSetChanged();
            }



		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框

		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			// Dismisses on a release below, above or to the left of pop_layout; the right edge is
			// not tested. Every touch is consumed.
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				int top = mMenuView.findViewById(R.id.pop_layout).getTop();
                int bottom = mMenuView.findViewById(R.id.pop_layout).getBottom();
                int left = mMenuView.findViewById(R.id.pop_layout).getLeft();

				int y = (int) event.getY();
                int x = (int) event.getX();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if ( (y > bottom)||(x<left) ||(y < top)) {
                        dismiss();
					}
				}
				return true;
			}
		});

	}

    /**
     * Caches a row's label TextView through setTag so a recycled row skips findViewById.
     */
    class ViewHolder {
        TextView tv_three_list;
    }

    /**
     * Backs lv_day with a list of label strings; each item's id is its position.
     */
    class DayAdapter extends BaseAdapter {
        private Context context;
        private List<String> data;
        private LayoutInflater li;

        public DayAdapter(Context context) {
            this.context = context;
            this.li = LayoutInflater.from(context);
            data = new ArrayList<String>();
        }

        /**
         * Null is ignored and the previous list is kept. A non-null list is kept by reference, so
         * changes to it show after notifyDataSetChanged.
         */
        public void setData(List<String> list) {
            if (list != null)
                this.data = list;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            String time = null;
            // A row is inflated only when no recycled view is offered; otherwise its holder comes
            // from the tag.
            if (view == null) {
                holder = new ViewHolder();
                view = li.inflate(
                        R.layout.item_goodsthree_list, null);
                holder.tv_three_list = (TextView) view
                        .findViewById(R.id.tv_three_list);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();

            }
            time = data.get(i);
            // The colour is reset on every bind, so recycled rows always show the same text
            // colour.
            holder.tv_three_list.setTextColor(Color.parseColor("#323232"));
            Calendar c = Calendar.getInstance();
            holder.tv_three_list.setText(time);
            // The listener is replaced on every bind, so a recycled row posts its current label
            // rather than the one it was built with.
            viewClick(view, time);
            return view;
        }

        /**
         * 预约时间的点击事件
         */
        private void viewClick(View v, final String time) {
            v.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    String day=time;
                    Message msg= hander_.obtainMessage(8030);
                    msg.obj=day;
                    msg.sendToTarget();
                    dismiss();
                }
            });
        }
    }

}
