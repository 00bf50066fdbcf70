/*
 * Extends ListView with a pull-to-refresh header and a load-more footer, both built in code. The
 * header's visible height is the layout height of mHeaderContent. Moves at the top of the list
 * grow or shrink it, and release either starts a refresh, holding it at mHeaderHeight, or
 * collapses it to zero. Load-more starts from a footer tap, from a user scroll that brings the
 * footer into view, or from an upward drag released while the footer shows. mRefreshing and
 * mLoading block a second start until stopRefresh or stopLoadMore.
 */
package com.alvavex.dgg.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a pull-down header (pulled past its height and released: onRefresh) and a
 * load-more footer (tapped, reached by scrolling, or pulled up at the end: onLoadMore).
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** Finger travel per pixel of header pulled out. */
	private static final float OFFSET_RADIO = 1.8f;

	private IXListViewListener mListener;
	private final LinearLayout mHeaderContent;
	private final TextView mHeaderHint;
	private final TextView mFooterText;
	/** How far the header must be pulled out to refresh; also its height while refreshing. */
	private final int mHeaderHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad;
	private boolean mRefreshing;
	private boolean mLoading;
	/**
	 * -1 means no previous touch position. It is taken from the first event of a gesture and reset
	 * on release or cancel.
	 */
	private float mLastY = -1;
	private boolean mPulling;
	private boolean mPullUp;
	private int mScrollState = SCROLL_STATE_IDLE;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// At density 2.0 this is 120 px, so with OFFSET_RADIO the finger must travel more than 216
		// px to arm a refresh.
		mHeaderHeight = (int) (60 * density);

		LinearLayout header = new LinearLayout(context);
		header.setGravity(Gravity.BOTTOM);
		mHeaderContent = new LinearLayout(context);
		mHeaderContent.setGravity(Gravity.CENTER);
		mHeaderHint = new TextView(context);
		mHeaderHint.setTextColor(Color.DKGRAY);
		mHeaderHint.setText("下拉刷新");
		mHeaderContent.addView(mHeaderHint);
		header.addView(mHeaderContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		// The header is unselectable list position 0, so getFirstVisiblePosition() == 0 means it
		// sits at the top.
		addHeaderView(header, null, false);

		LinearLayout footer = new LinearLayout(context);
		mFooterText = new TextView(context);
		mFooterText.setGravity(Gravity.CENTER);
		mFooterText.setTextColor(Color.DKGRAY);
		mFooterText.setText("查看更多");
		mFooterText.setVisibility(View.GONE);
		mFooterText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		footer.addView(mFooterText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) (50 * density)));
		addFooterView(footer, null, false);

		// The list holds a single scroll listener, so a later setOnScrollListener call would
		// replace this one and stop scroll-triggered loading.
		super.setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			setHeaderVisibleHeight(0);
		}
	}

	/** Shows or hides the load-more footer. */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		mFooterText.setVisibility(enable ? View.VISIBLE : View.GONE);
		if (!enable) {
			mLoading = false;
			mFooterText.setText("查看更多");
		}
	}

	/** Ends a refresh: the header slides away. */
	public void stopRefresh() {
		if (mRefreshing) {
			mRefreshing = false;
			mHeaderHint.setText("下拉刷新");
			setHeaderVisibleHeight(0);
		}
	}

	public void stopLoadMore() {
		if (mLoading) {
			mLoading = false;
			mFooterText.setText("查看更多");
		}
	}

	private int getHeaderVisibleHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void setHeaderVisibleHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
		lp.height = Math.max(height, 0);
		mHeaderContent.setLayoutParams(lp);
	}

	private void startRefresh() {
		mRefreshing = true;
		mHeaderHint.setText("正在刷新...");
		setHeaderVisibleHeight(mHeaderHeight);
		if (mListener != null) {
			mListener.onRefresh();
		}
	}

	private void startLoadMore() {
		if (!mEnablePullLoad || mLoading) {
			return;
		}
		mLoading = true;
		mFooterText.setText("正在加载...");
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mPulling = false;
			mPullUp = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Once the header shows, pulling continues even when the finger moves up, so it
			// shrinks back to the 0 clamp before the list scrolls normally again.
			if (mEnablePullRefresh && !mRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
				mPulling = true;
				// A 90 px downward move adds 90 / 1.8 = 50 px of header.
				setHeaderVisibleHeight((int) (getHeaderVisibleHeight() + deltaY / OFFSET_RADIO));
				mHeaderHint.setText(getHeaderVisibleHeight() > mHeaderHeight ? "松开刷新数据" : "下拉刷新");
				setSelection(0);
				// Consuming the move keeps the list itself from scrolling while the header is
				// pulled.
				return true;
			}
			// getCount includes the header and footer, so the last position is the footer row.
			if (deltaY < 0 && getLastVisiblePosition() == getCount() - 1) {
				mPullUp = true;
			}
			break;
		// Every action other than down and move, including up and cancel, ends the gesture here.
		default:
			mLastY = -1;
			if (mPulling) {
				mPulling = false;
				if (getHeaderVisibleHeight() > mHeaderHeight) {
					startRefresh();
				} else {
					mHeaderHint.setText("下拉刷新");
					setHeaderVisibleHeight(0);
				}
				// The list saw the press: cancel it so the release is no item tap.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
			if (mPullUp) {
				mPullUp = false;
				startLoadMore();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mScrollState = scrollState;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Scrolled by the user until the footer shows.
		if (mScrollState != SCROLL_STATE_IDLE && firstVisibleItem + visibleItemCount >= totalItemCount) {
			// Runs on every scroll callback while the footer is in view; the guard in
			// startLoadMore turns the repeats into no-ops.
			startLoadMore();
		}
	}
}
