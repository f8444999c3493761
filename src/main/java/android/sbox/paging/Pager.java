/*
 * Lays its children side by side, each as wide as the view, and shows one at a time by scrolling
 * horizontally. While the finger drags, touch handling moves the scroll directly. On release,
 * scrollToPage picks the nearest page and animates there with the Scroller, and computeScroll
 * advances that animation frame by frame. currentPage is the page being settled on and changes
 * when the animation starts, not when it ends.
 */
package android.sbox.paging;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * Horizontally paged view: each page added fills the whole view, a drag moves between pages and
 * settles on the nearest one, and the listeners hear of page and page-count changes.
 */
public class Pager extends ViewGroup {

	/**
	 * Listeners are called in the order they were added. Nothing here removes one, so each stays
	 * for the pager's lifetime.
	 */
	private final ArrayList<OnPageChangeListener> listeners = new ArrayList<OnPageChangeListener>();
	private final Scroller scroller;
	private final int touchSlop;
	/**
	 * Besides telling listeners, onLayout uses this to restore the scroll position after a size
	 * change.
	 */
	private int currentPage = 0;
	/**
	 * lastX is the finger's previous x, used for incremental drag steps. downX is where the
	 * gesture began, used for the touch-slop test.
	 */
	private float lastX, downX;
	/**
	 * Set once a move passes the touch slop. From then on onInterceptTouchEvent takes the gesture
	 * away from the children.
	 */
	private boolean dragging;

	public Pager(Context context) {
		this(context, null);
	}

	public Pager(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void addPage(View page) {
		// The view is added before the listeners run, so getChildCount already counts the new
		// page.
		addView(page);
		for (OnPageChangeListener l : listeners) {
			l.onPageCountChange(this);
		}
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void addOnPageChangeListener(OnPageChangeListener listener) {
		listeners.add(listener);
	}

	/** Scrolls to the page (clamped to the pages there are) and tells the listeners if it changed. */
	private void scrollToPage(int page) {
		// Clamps to the pages there are: page 5 with 3 children becomes 2. With no children, min
		// gives -1 and max turns that into 0.
		page = Math.max(0, Math.min(page, getChildCount() - 1));
		// The distance to the target page's left edge. For example, width 400, page 1 and scrollX
		// 520 give dx = -120.
		int dx = page * getWidth() - getScrollX();
		scroller.startScroll(getScrollX(), 0, dx, 0, 300);
		// Triggers a redraw, and drawing calls computeScroll, which runs the animation.
		invalidate();
		// Listeners hear the change when the animation starts. A drag released back on the same
		// page animates back without notifying anyone.
		if (page != currentPage) {
			currentPage = page;
			for (OnPageChangeListener l : listeners) {
				l.onPageChange(this);
			}
		}
	}

	@Override
	public void computeScroll() {
		// True while the animation is still running. postInvalidate requests another frame so this
		// method runs again until the Scroller finishes.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// An UNSPECIFIED parent lets each child pick its own height. Otherwise the parent's
			// size becomes an AT_MOST cap.
			int childHeightSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
					? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
					: MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST);
			// Every child is forced to exactly the pager's width, so each page fills the view.
			child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeightSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		// The tallest child sets the height, which resolveSize then fits to the parent's spec; an
		// EXACTLY spec overrides it.
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Child i spans i*width to (i+1)*width. For example, with width 400, child 2 sits from
			// 800 to 1200.
			child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
		}
		// After a resize, the scroll jumps without animation to the current page at the new width,
		// so the same page stays in view.
		if (changed) {
			scrollTo(currentPage * width, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// This only decides whether to take the gesture from a child. Once it returns true, the
		// rest of the gesture goes to onTouchEvent.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Movement within the touch slop of the down point is not a drag, so small jitters
			// still reach the child as taps.
			if (Math.abs(ev.getX() - downX) > touchSlop) {
				dragging = true;
				// Restarting lastX here means the first drag step does not jump by the slop
				// distance already covered.
				lastX = ev.getX();
			}
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			// Returning true on down keeps the rest of the gesture coming when no child consumed
			// it.
			return true;
		case MotionEvent.ACTION_MOVE:
			// maxX is the left edge of the last page. With no children, the max keeps it at 0.
			int maxX = Math.max(0, (getChildCount() - 1) * getWidth());
			// A finger moving left scrolls the content right. For example, scrollX 400, lastX 300
			// and a new x of 250 give 450.
			int x = (int) (getScrollX() + lastX - ev.getX());
			scrollTo(Math.max(0, Math.min(x, maxX)), 0);
			lastX = ev.getX();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			// At least 1, so the division below cannot divide by zero before layout has given the
			// view a width.
			int width = Math.max(1, getWidth());
			// Adding half a width rounds to the nearest page. With width 400, scrollX 610 gives
			// 810 / 400 = page 2, while scrollX 590 gives 790 / 400 = page 1.
			scrollToPage((getScrollX() + width / 2) / width);
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
