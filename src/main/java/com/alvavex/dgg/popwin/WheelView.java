/*
 * Draws a column of adapter items and turns it by touch: drags feed doScroll directly, flings
 * drive a Scroller that flingStep polls every 16 ms, and justify snaps the leftover pixel offset
 * to a whole row when the turn ends. currentItem and scrollingOffset together give the drawn
 * position; doScroll turns whole rows of offset into changes of currentItem through
 * setCurrentItem. onDraw paints rows around currentItem shifted by scrollingOffset, and
 * isScrolling pairs each onScrollingStarted with one onScrollingFinished.
 */
package com.alvavex.dgg.popwin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel. Dragging or flinging turns it; the item in the middle band is the
 * current item. Changes of the current item go to the changing listeners, the start and end of a
 * turn to the scrolling listeners.
 */
public class WheelView extends View {
	/** Text size of the items, in pixels; each row is twice as high. */
	public int TEXT_SIZE;

	private WheelAdapter adapter;
	/**
	 * Index into the adapter; only setCurrentItem changes it, and it keeps it within 0..count-1.
	 */
	private int currentItem;
	/**
	 * Rows the view is tall; 5 rows of 80 pixels measure 400 pixels before padding.
	 */
	private int visibleItems = 5;
	private boolean cyclic;
	private String label = "";
	/** How far the items are moved down from their rest position, in pixels. */
	private int scrollingOffset;
	/**
	 * True from the first drag or fling until justify reports the end, so listeners see one start
	 * and one finish per turn.
	 */
	private boolean isScrolling;
	/**
	 * Last Scroller y seen by flingStep, in pixels of content position (row index times row
	 * height, minus the offset).
	 */
	private int lastScrollY;
	private final Scroller scroller;
	private final GestureDetector gestureDetector;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	private final Runnable flingStep = new Runnable() {
		@Override
		public void run() {
			scroller.computeScrollOffset();
			int curr = scroller.getCurrY();
			// Scroller y grows toward later items while a positive delta moves items down toward
			// earlier ones, hence last minus current.
			int delta = lastScrollY - curr;
			lastScrollY = curr;
			if (delta != 0) {
				doScroll(delta);
			}
			if (scroller.isFinished()) {
				justify();
			} else {
				// Reposted rather than looped so each step runs on the UI thread after a frame;
				// onDown removes it to stop a fling.
				postDelayed(this, 16);
			}
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 20 density-independent pixels; at density 2 that is 40 pixels, with rows of 80.
		TEXT_SIZE = (int) (20 * getResources().getDisplayMetrics().density);
		paint.setTextAlign(Paint.Align.CENTER);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A touch during a fling stops the Scroller and the pending step; isScrolling
				// stays true, so the justify after this gesture still sends the finish.
				if (isScrolling) {
					scroller.forceFinished(true);
					removeCallbacks(flingStep);
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				startScrolling();
				// distanceY is previous minus current y, so negating it makes a downward finger
				// move a positive delta that moves the items down.
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				int h = getItemHeight();
				// Current content position in pixels: with rows of 80, currentItem 3 and offset 20
				// this is 220, the Scroller's starting y.
				lastScrollY = currentItem * h - scrollingOffset;
				// Not cyclic: y is bounded to the first and last rows, 0 to (count - 1) * h;
				// cyclic: bounds so wide the fling never meets them.
				int max = cyclic ? Integer.MAX_VALUE / 2 : (adapter.getItemsCount() - 1) * h;
				int min = cyclic ? -max : 0;
				startScrolling();
				// Velocity is negated to match the content's y direction and halved to shorten the
				// fling.
				scroller.fling(0, lastScrollY, 0, (int) -velocityY / 2, 0, 0, min, max);
				postDelayed(flingStep, 16);
				return true;
			}
		});
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// The pixel offset belongs to the old items, so it is dropped; currentItem is left as it
		// was.
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	/** Cyclic: turning past the last item comes back to the first. */
	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	/** Text drawn after the current item. */
	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Makes index current and tells the changing listeners if it changed. Out of range: wraps
	 * when cyclic, otherwise ignored.
	 */
	public void setCurrentItem(int index) {
		// No items: nothing to select, and count would be a zero divisor below.
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			// Floor modulo for negatives: with 10 items, -1 becomes 9 and 12 becomes 2.
			index = (index % count + count) % count;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener l : changingListeners) {
				l.onChanged(this, old, index);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int getItemHeight() {
		return TEXT_SIZE * 2;
	}

	private void startScrolling() {
		if (!isScrolling) {
			isScrolling = true;
			for (OnWheelScrollListener l : scrollingListeners) {
				l.onScrollingStarted(this);
			}
		}
	}

	/** Moves the items by delta pixels (down when positive), a whole row at a time changing the current item. */
	private void doScroll(int delta) {
		// Needs an adapter with items; onTouchEvent returns early otherwise, and every touch path
		// reaches here through it.
		int h = getItemHeight();
		int count = adapter.getItemsCount();
		scrollingOffset += delta;
		// Whole rows in the offset, truncated toward zero: with h 80, an offset of 100 gives 1 row
		// (the item above becomes current, 20 left) and -100 gives -1 row (the item below, -20
		// left).
		int rows = scrollingOffset / h;
		int pos = currentItem - rows;
		if (cyclic) {
			pos = (pos % count + count) % count;
		} else if (pos < 0) {
			// Past the first item: only the rows down to item 0 are taken, leaving the rest of the
			// offset to the clamp below.
			rows = currentItem;
			pos = 0;
		} else if (pos >= count) {
			// Past the last item: rows becomes negative, the number of rows to count - 1.
			rows = currentItem - count + 1;
			pos = count - 1;
		}
		// The offset is read before setCurrentItem, whose listeners run in between, and then
		// reduced by the rows that became the new current item.
		int offset = scrollingOffset;
		setCurrentItem(pos);
		scrollingOffset = offset - rows * h;
		if (!cyclic) {
			// At either end the wheel gives no more than one row.
			if (pos == 0) {
				// Pulling past item 0 shows at most one empty row above it; at the last item the
				// offset likewise stays no lower than -h.
				scrollingOffset = Math.min(scrollingOffset, h);
			}
			if (pos == count - 1) {
				scrollingOffset = Math.max(scrollingOffset, -h);
			}
		}
		invalidate();
	}

	/** Settles on the nearest row and ends the turn. */
	private void justify() {
		if (adapter == null) {
			return;
		}
		int h = getItemHeight();
		int offset = scrollingOffset;
		if (offset != 0) {
			// A row can be taken in the offset's direction only if an item lies there: a positive
			// offset needs one above, a negative offset one below.
			boolean canMove = cyclic || (offset > 0 ? currentItem > 0 : currentItem < adapter.getItemsCount() - 1);
			// More than half a row finishes the move: with h 80, offset 50 steps by 30 to 80, one
			// row up and offset 0; offset -50 steps by -30 to one row down.
			if (canMove && Math.abs(offset) > h / 2) {
				doScroll(offset > 0 ? h - offset : -h - offset);
			} else {
				// Half a row or less, or no item that way: slide back to offset 0 on the same
				// item.
				doScroll(-offset);
			}
		}
		if (isScrolling) {
			isScrolling = false;
			for (OnWheelScrollListener l : scrollingListeners) {
				l.onScrollingFinished(this);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return true;
		}
		// Keeps a scrolling parent from taking the vertical drag once the wheel is touched.
		if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		boolean handled = gestureDetector.onTouchEvent(event);
		int action = event.getAction();
		// An ACTION_UP that starts a fling is reported handled and settles through flingStep; any
		// other release, or a cancel, settles here.
		if (!handled && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
			justify();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		paint.setTextSize(TEXT_SIZE);
		float width = 0;
		if (adapter != null) {
			for (int i = 0; i < adapter.getItemsCount(); i++) {
				width = Math.max(width, paint.measureText(adapter.getItem(i)));
			}
		}
		// Widest item plus the label plus one text size of margin on each side.
		width += paint.measureText(label) + 2 * TEXT_SIZE;
		int height = visibleItems * getItemHeight();
		setMeasuredDimension(resolveSize((int) width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int h = getItemHeight();
		float centerY = getHeight() / 2f;
		float centerX = getWidth() / 2f;
		paint.setColor(Color.argb(0x30, 0xF0, 0x6E, 0x1E));
		// Tinted band marking the current item's row; drawn even with no items.
		canvas.drawRect(0, centerY - h / 2f, getWidth(), centerY + h / 2f, paint);
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		paint.setTextSize(TEXT_SIZE);
		// One row beyond each half of the visible rows, so rows shifted in at the edges are drawn;
		// 5 visible rows give i from -3 to 3.
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				// Cyclic wheels wrap row indexes; otherwise rows before the first or after the
				// last item stay blank.
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			// Row centre shifted by the offset, plus a third of the text size to place the
			// baseline so the text sits about centred.
			float baseline = centerY + i * h + scrollingOffset + TEXT_SIZE / 3f;
			canvas.drawText(adapter.getItem(index), centerX, baseline, paint);
			if (i == 0 && label.length() > 0) {
				// The label starts a quarter text size after the current item's right edge; the
				// shared paint goes back to centre alignment for the next rows.
				paint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText(label, centerX + paint.measureText(adapter.getItem(index)) / 2 + TEXT_SIZE / 4f, baseline, paint);
				paint.setTextAlign(Paint.Align.CENTER);
			}
		}
	}
}
