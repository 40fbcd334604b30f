/*
 * Shows a picker as a short stack of item views built from a WheelViewAdapter around currentItem,
 * each placed by its row offset from the middle slot plus scrollingOffset. Touches go to a
 * GestureDetector: drags call doScroll directly, while flings start a Scroller whose positions a
 * posted Runnable feeds to doScroll every STEP_DELAY ms. Once the pixel offset passes half an
 * item, the current item changes, the children are rebuilt and changing listeners run. When a
 * finger lifts without a fling, or a fling stops, justify animates the leftover offset back to 0,
 * and only then do scrolling listeners hear the end.
 */
package com.zalvotro.feshow.widght;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker. It shows the adapter's item views one above the other, the current item in
 * the middle between two lines and the others dimmed, and moves between items by drag or fling.
 * Index i of the adapter is item i; changing listeners hear every change of the current item,
 * scrolling listeners hear the start of a touch scroll and its end, once the wheel has settled.
 */
public class WheelView extends ViewGroup {

	private static final int VISIBLE_ITEMS = 5;						//可见项数
	/**
	 * With 5 visible rows this is 3, so buildItems makes up to 7 children at rows -3 to 3, one
	 * more on each side than fits, which fills the edge while an item is partly scrolled.
	 */
	private static final int ADDITIONAL_ITEMS = VISIBLE_ITEMS / 2 + 1;	//当前项上下各建几项
	private static final int JUSTIFY_DURATION = 300;
	private static final int STEP_DELAY = 16;

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	private boolean isCyclic = false;
	/**
	 * Taken from the tallest child in onMeasure; it stays 0 until a measure with children, and
	 * doScroll does nothing while it is 0.
	 */
	private int itemHeight = 0;
	/**
	 * doScroll keeps this within about half an item of 0 by turning each full item of drag into a
	 * change of currentItem.
	 */
	private int scrollingOffset = 0;								//拖动的像素，向下为正
	/**
	 * True from the first drag or fling until finishScrolling, so the start and end listeners each
	 * fire once per scroll.
	 */
	private boolean isScrollingPerformed;
	/**
	 * Tells scrollStep whether the Scroller run now going is the settle animation, which ends the
	 * scroll, or a fling, which is followed by justify.
	 */
	private boolean isJustifying;
	/**
	 * The Scroller counts from 0 at the start of each run, and scrollStep passes on only the
	 * change since its previous step.
	 */
	private int lastScrollY;
	/**
	 * Runs parallel to the children: entry i is the row of child i relative to the middle slot. A
	 * null view from the adapter leaves its row out of both lists.
	 */
	private List<Integer> childPositions = new ArrayList<Integer>();	//每个子View相对当前项的位置

	private GestureDetector gestureDetector;
	private Scroller scroller;
	private Paint linePaint;

	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
	}

	public WheelView(Context context) {
		super(context);
		initData(context);
	}

	private void initData(Context context) {
		gestureDetector = new GestureDetector(context, gestureListener);
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context);
		linePaint = new Paint();
		linePaint.setColor(0xFFCCCCCC);
		linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		this.viewAdapter = viewAdapter;
		buildItems();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		buildItems();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * An index past either end wraps round on a cyclic wheel and is ignored otherwise.
	 */
	public void setCurrentItem(int index) {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		int count = viewAdapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			// Folds any int into 0..count-1: with 10 items, -1 gives (-1 % 10 + 10) % 10 = 9, and
			// 23 gives 3.
			index = (index % count + count) % count;
		}
		if (index != currentItem) {
			// Dropping the drag offset puts the new item straight into the middle slot.
			scrollingOffset = 0;
			changeItem(index);
		}
	}

	/**
	 * Listeners are called after the children are rebuilt, so a listener that reads the wheel sees
	 * the new item's views.
	 */
	private void changeItem(int index) {
		int oldValue = currentItem;
		currentItem = index;
		buildItems();
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, currentItem);
		}
	}

	/**
	 * Adds the views of the current item and of the items just above and below it.
	 */
	private void buildItems() {
		// Children are remade from the adapter on every change of the current item, with null
		// passed as the view to reuse, so no view survives a rebuild.
		removeAllViews();
		childPositions.clear();
		if (viewAdapter != null) {
			int count = viewAdapter.getItemsCount();
			for (int i = -ADDITIONAL_ITEMS; i <= ADDITIONAL_ITEMS; i++) {
				int index = currentItem + i;
				// Without cycling, rows near either end get an index outside 0..count-1, and the
				// adapter's empty item fills them.
				if (isCyclic && count > 0) {
					index = (index % count + count) % count;
				}
				View view;
				if (index >= 0 && index < count) {
					view = viewAdapter.getItem(index, null, this);
				} else {
					view = viewAdapter.getEmptyItem(null, this);
				}
				if (view != null) {
					// Every row except the middle one is dimmed to 0.4 alpha.
					view.setAlpha(i == 0 ? 1f : 0.4f);
					addView(view);
					childPositions.add(i);
				}
			}
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int horizontalPadding = getPaddingLeft() + getPaddingRight();
		int maxWidth = 0;
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// In the first pass each child gets unlimited height, so the tallest one sets the row
			// height.
			child.measure(getChildMeasureSpec(widthMeasureSpec, horizontalPadding, LayoutParams.WRAP_CONTENT),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		// With no children, itemHeight keeps its last value, so the requested height does not
		// collapse to the padding.
		if (maxHeight > 0) {
			itemHeight = maxHeight;
		}
		int width = resolveSize(Math.max(maxWidth + horizontalPadding, getSuggestedMinimumWidth()), widthMeasureSpec);
		// The requested height is five rows plus padding; for example, rows of 40 px with no
		// padding ask for 200 px.
		int height = resolveSize(Math.max(itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(),
				getSuggestedMinimumHeight()), heightMeasureSpec);
		// The second pass forces every child to the full inner width and exactly one row's height,
		// so rows line up with the two lines drawn in dispatchDraw.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, width - horizontalPadding), MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidthSpec, childHeightSpec);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutItems();
	}

	private void layoutItems() {
		int centerTop = getCenterTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Example: a view 200 px high with no padding and itemHeight 40 has centerTop 80; the
			// child at row -1 with an offset of 10 goes to 80 - 40 + 10 = 50.
			int top = centerTop + childPositions.get(i) * itemHeight + scrollingOffset;
			child.layout(getPaddingLeft(), top, getPaddingLeft() + child.getMeasuredWidth(), top + itemHeight);
		}
		invalidate();
	}

	private int getCenterTop() {
		// Top of the middle slot, centred in the height left inside the padding.
		return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - itemHeight) / 2;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// 当前项上下两条线
		int centerTop = getCenterTop();
		canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
		canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, linePaint);
	}

	/**
	 * Moves the items by delta pixels. The current item changes once the drag passes half an item;
	 * a wheel that is not cyclic stops at its first and last item.
	 */
	private void doScroll(int delta) {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0 || itemHeight == 0) {
			return;
		}
		int count = viewAdapter.getItemsCount();
		scrollingOffset += delta;
		// Java division and remainder round toward zero, so rest keeps the offset's sign. With
		// itemHeight 40, an offset of 55 gives moved 1 and rest 15, and stays at 1. An offset of
		// 65 has rest 25 > 20, so it becomes 2. pos = currentItem - moved, so a downward drag
		// moves to earlier items.
		int moved = scrollingOffset / itemHeight;
		int rest = scrollingOffset % itemHeight;
		if (rest > itemHeight / 2) {
			moved++;
		} else if (rest < -itemHeight / 2) {
			moved--;
		}
		int pos = currentItem - moved;
		if (isCyclic) {
			pos = (pos % count + count) % count;
		} else {
			// Without cycling, pos is clamped and moved is recomputed, so only the rows actually
			// passed are taken off the offset.
			pos = Math.max(0, Math.min(count - 1, pos));
			moved = currentItem - pos;
		}
		// Continuing the example: 65 - 2 * 40 leaves -15, under half an item from the new current
		// row.
		scrollingOffset -= moved * itemHeight;
		// At the first item a downward remainder, or at the last item an upward one, is dropped
		// and any fling is stopped, so the wheel cannot drift past its ends.
		if (!isCyclic && (pos == 0 && scrollingOffset > 0 || pos == count - 1 && scrollingOffset < 0)) {
			scrollingOffset = 0;
			scroller.forceFinished(true);
		}
		// changeItem rebuilds and re-lays the children; when the item is unchanged, only their
		// positions move.
		if (pos != currentItem) {
			changeItem(pos);
		} else {
			layoutItems();
		}
	}

	private void startScrolling() {
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	/**
	 * Brings the nearest item back to the middle, then ends the scroll.
	 */
	private void justify() {
		// Cancels any step already posted, so two animations never feed doScroll at once.
		removeCallbacks(scrollStep);
		if (scrollingOffset == 0) {
			finishScrolling();
			return;
		}
		isJustifying = true;
		lastScrollY = 0;
		// Animates by minus the offset over JUSTIFY_DURATION ms; an offset of -15 moves 15 px down
		// back to 0.
		scroller.startScroll(0, 0, 0, -scrollingOffset, JUSTIFY_DURATION);
		postDelayed(scrollStep, STEP_DELAY);
	}

	private void finishScrolling() {
		isJustifying = false;
		if (isScrollingPerformed) {
			isScrollingPerformed = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
	}

	private final Runnable scrollStep = new Runnable() {

		@Override
		public void run() {
			// Each run advances the Scroller to the current time and hands the pixels moved since
			// the last run to doScroll.
			scroller.computeScrollOffset();
			int y = scroller.getCurrY();
			int delta = y - lastScrollY;
			lastScrollY = y;
			if (delta != 0) {
				doScroll(delta);
			}
			if (!scroller.isFinished()) {
				postDelayed(this, STEP_DELAY);
			} else if (isJustifying) {
				scrollingOffset = 0;
				layoutItems();
				finishScrolling();
			} else {
				// A fling that ran out, or was stopped at an end by doScroll, is followed by a
				// settle onto the nearest item.
				justify();
			}
		}
	};

	private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			startScrolling();
			// distanceY is the previous finger position minus the new one, so its negation is the
			// downward movement that doScroll expects.
			doScroll((int) -distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			startScrolling();
			isJustifying = false;
			lastScrollY = 0;
			// Starts at 0 with bounds so wide that only friction, or an end stop in doScroll, ends
			// the fling.
			scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
			postDelayed(scrollStep, STEP_DELAY);
			return true;
		}
	};

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Intercepting every event keeps all touches, including those aimed at child views, for
		// the wheel's own gesture handling.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled wheel, or one with no adapter, still consumes the touch but does nothing with
		// it.
		if (!isEnabled() || viewAdapter == null) {
			return true;
		}
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		// A new touch stops any fling or settle in progress, so the finger takes over at the
		// current offset.
		if (action == MotionEvent.ACTION_DOWN) {
			removeCallbacks(scrollStep);
			scroller.forceFinished(true);
			isJustifying = false;
		} else if (action == MotionEvent.ACTION_MOVE && getParent() != null) {
			// Once the finger moves, the parent is asked not to take over the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// On ACTION_UP the detector returns true when it saw a fling, which has already started
		// the Scroller; otherwise justify brings the wheel back onto an item.
		boolean flung = gestureDetector.onTouchEvent(event) && action == MotionEvent.ACTION_UP;
		if ((action == MotionEvent.ACTION_UP && !flung) || action == MotionEvent.ACTION_CANCEL) {
			justify();
		}
		return true;
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removing the pending step keeps it from running after the view leaves the window.
		removeCallbacks(scrollStep);
		super.onDetachedFromWindow();
	}
}
