/*
 * Passes every touch to a GestureDetector before MapView's own handling and reports confirmed
 * single taps, those not followed by a second tap, to the listener.
 */
package it.caltevan.pollini;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.google.android.maps.MapView;

/**
 * A MapView that reports single taps to its OnSingleTapListener.
 */
public class TapControlledMapView extends MapView {

	private GestureDetector gestureDetector;
	private OnSingleTapListener singleTapListener;

	public TapControlledMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// The detector only goes on to recognise a tap in a gesture whose down event it
				// claimed.
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return singleTapListener != null && singleTapListener.onSingleTap(e);
			}
		});
	}

	public void setOnSingleTapListener(OnSingleTapListener singleTapListener) {
		this.singleTapListener = singleTapListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// When the detector reports an event as handled, MapView's own handling is skipped for
		// that event.
		return gestureDetector.onTouchEvent(ev) || super.onTouchEvent(ev);
	}
}
