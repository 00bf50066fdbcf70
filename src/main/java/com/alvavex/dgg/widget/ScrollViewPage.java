/*
 * Drives a ViewPager as an image carousel backed by a list of ad beans. init installs an adapter
 * that builds one ImageView per page, loads its image through Universal Image Loader and opens the
 * bean's target on tap. It then starts a self-reposting runnable on a main-thread handler that
 * advances one page every INTERVAL ms. restart and pause share that single runnable, so at most
 * one advance is pending at a time.
 */
package com.alvavex.dgg.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alvavex.dgg.R;
import com.alvavex.dgg.activity.account.TWActivity;
import com.alvavex.dgg.activity.goods.GoodsDetailsActivity;
import com.alvavex.dgg.activity.goods.GoodsListActivity;
import com.alvavex.dgg.bean.ScrollAdBean;
import com.alvavex.dgg.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * Carousel on a ViewPager: one image per bean, turning to the next page every few seconds while
 * running (restart/pause). A tap opens what the bean points at, as the home page's ads do.
 */
public class ScrollViewPage {
	/**
	 * Milliseconds between automatic page turns; it is also the first delay after restart.
	 */
	private static final long INTERVAL = 4000;

	private final ViewPager viewPager;
	private final Activity activity;
	private List<ScrollAdBean> data_;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * The same placeholder image shows while loading, for an empty URI and on failure. Images are
	 * cached in memory and on disk and stretched to fill the view.
	 */
	private final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_lunbo).showImageForEmptyUri(R.drawable.default_lunbo)
			.showImageOnFail(R.drawable.default_lunbo).cacheInMemory(true).cacheOnDisc(true)
			.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();

	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			// data_ is read at every tick, so a list passed to setData_ is used from the next turn
			// on.
			int count = data_.size();
			if (count > 1) {
				// Wraps to the first page: with 3 beans, page 2 goes to (2 + 1) % 3 = 0.
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
			}
			// Reposts even when there is one page or none, so the ticking continues until pause
			// removes it.
			handler.postDelayed(this, INTERVAL);
		}
	};

	public ScrollViewPage(ViewPager viewPager, List<ScrollAdBean> data, Activity activity) {
		this.viewPager = viewPager;
		this.data_ = data;
		this.activity = activity;
	}

	public void setData_(List<ScrollAdBean> data) {
		this.data_ = data;
	}

	/** Shows the current data from the first page and starts turning. */
	public void init() {
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return data_.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The bean is captured as final, so a tap always opens this page's bean and not
				// whatever position is current later.
				final ScrollAdBean bean = data_.get(position);
				ImageView image = new ImageView(activity);
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				ImageLoader.getInstance().displayImage(bean.getImg(), image, options);
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						open(bean);
					}
				});
				container.addView(image);
				// The ImageView itself is the page key. isViewFromObject matches it by identity,
				// and destroyItem removes it.
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		restart();
	}

	public void restart() {
		// Removing any pending tick first keeps repeated restart calls from stacking several
		// timers.
		handler.removeCallbacks(next);
		handler.postDelayed(next, INTERVAL);
	}

	public void pause() {
		handler.removeCallbacks(next);
	}

	/** Type 1 goods detail, 2 a category's goods, 3 a web page; anything else does nothing. */
	private void open(ScrollAdBean bean) {
		Intent intent = null;
		// The type is compared from the constant side, so a null type matches no branch. A bean
		// whose id or URL fails StringUtil.isNullOrEmpty opens nothing.
		if ("1".equals(bean.getType()) && !StringUtil.isNullOrEmpty(bean.getGood_id())) {
			intent = new Intent(activity, GoodsDetailsActivity.class);
			intent.putExtra("id", bean.getGood_id());
		} else if ("2".equals(bean.getType()) && !StringUtil.isNullOrEmpty(bean.getCategory_id())) {
			intent = new Intent(activity, GoodsListActivity.class);
			intent.putExtra("id", bean.getCategory_id());
		} else if ("3".equals(bean.getType()) && !StringUtil.isNullOrEmpty(bean.getUrl())) {
			intent = new Intent(activity, TWActivity.class);
			intent.putExtra("url", bean.getUrl());
		}
		if (intent != null) {
			activity.startActivity(intent);
		}
	}
}
