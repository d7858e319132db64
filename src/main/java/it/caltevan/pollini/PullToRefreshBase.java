/*
 * A vertical LinearLayout that puts a text header above a view made by the subclass and turns a
 * downward drag into a refresh request. onInterceptTouchEvent takes over a gesture once a move
 * passes the touch slop while the child shows its top. onTouchEvent then switches between
 * PULL_TO_REFRESH and RELEASE_TO_REFRESH by comparing the drag distance with the header's height.
 * Releasing in RELEASE_TO_REFRESH enters REFRESHING and calls the listener. The owner must call
 * onRefreshComplete to return to RESET, and no new pull can start until it does.
 */
package it.caltevan.pollini;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A LinearLayout holding a header and a refreshable view. Pulling the view down past the header
 * while it shows its top, then releasing, calls the OnRefreshListener; onRefreshComplete resets
 * it.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public static enum Mode {
		PULL_FROM_START
	}

	public static enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
	}

	public static interface OnRefreshListener<V extends View> {
		public void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public static interface OnRefreshListener2<V extends View> {
		public void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		public void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	public static interface OnPullEventListener<V extends View> {
		public void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
	}

	private TextView header;
	private T refreshableView;
	private State state;
	private OnRefreshListener<T> onRefreshListener;
	/**
	 * Y of the last ACTION_DOWN; every drag distance is measured from it.
	 */
	private float downY;
	private boolean isBeingDragged = false;
	/**
	 * Minimum downward travel, in pixels, before a move counts as a pull, so taps and small
	 * jitters still reach the child.
	 */
	private int touchSlop;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setPadding(0, 20, 0, 20);
		// createRefreshableView runs from this constructor, so subclass fields are not yet
		// initialised when it is called.
		refreshableView = createRefreshableView(context, attrs);
		// Subclasses may place the header elsewhere; PullToRefreshListView puts it inside the list
		// instead.
		addRefreshableView(header, refreshableView);
		// Sets both the starting state and the header's first text.
		setState(State.RESET);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * True when the refreshable view shows its top, so a pull down may start.
	 */
	protected abstract boolean isReadyForPull();

	/**
	 * Places the header above the refreshable view.
	 */
	protected void addRefreshableView(View header, T refreshableView) {
		addView(header, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(refreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final State getState() {
		return state;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
	}

	public final void onRefreshComplete() {
		setState(State.RESET);
	}

	/**
	 * Every state change goes through here, so the header text always matches the state; RESET and
	 * PULL_TO_REFRESH share the pull text.
	 */
	private void setState(State newState) {
		state = newState;
		switch (newState) {
		case RELEASE_TO_REFRESH:
			header.setText(R.string.release_to_refresh);
			break;
		case REFRESHING:
			header.setText(R.string.refreshing);
			break;
		default:
			header.setText(R.string.pull_to_refresh);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Each new touch clears the drag flag, so the child gets ordinary taps and scrolls until a
		// pull is recognised again.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			isBeingDragged = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && state != State.REFRESHING && isReadyForPull()
				&& ev.getY() - downY > touchSlop) {
			// For example, with a touch slop of 8 px, a move from y=10 to y=60 is 50 > 8, so the
			// layout takes the rest of the gesture away from the child.
			isBeingDragged = true;
		}
		// Returning true makes the framework send the rest of the gesture to onTouchEvent instead
		// of the child.
		return isBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			// Claims the gesture only when a pull can start, so touches during a refresh, or while
			// the child is scrolled down, go unhandled.
			return state != State.REFRESHING && isReadyForPull();
		case MotionEvent.ACTION_MOVE:
			// Touches that no child took start a drag the same way; isReadyForPull is not checked
			// again here, because the down event already checked it.
			if (state != State.REFRESHING && ev.getY() - downY > touchSlop)
				isBeingDragged = true;
			// Past the header's height a release will refresh: with a header 50 px tall, a drag of
			// 390 px gives RELEASE_TO_REFRESH and a drag of 30 px gives PULL_TO_REFRESH.
			if (isBeingDragged)
				setState(ev.getY() - downY > header.getHeight() ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
			return isBeingDragged;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A release with no drag was not a pull, so it is reported as unhandled.
			if (!isBeingDragged)
				return false;
			isBeingDragged = false;
			// Without a listener even a full pull just resets, so REFRESHING is never entered with
			// nobody to call onRefreshComplete.
			if (state == State.RELEASE_TO_REFRESH && onRefreshListener != null) {
				setState(State.REFRESHING);
				onRefreshListener.onRefresh(this);
			} else {
				setState(State.RESET);
			}
			return true;
		}
		// Other actions, such as extra pointers, are not handled.
		return false;
	}
}
