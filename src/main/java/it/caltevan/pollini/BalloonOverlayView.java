/*
 * An abstract FrameLayout for a marker's info balloon. The constructor pads it and lets the
 * subclass build its content once. Each call to setData makes the balloon visible again and
 * refills it for the given item.
 */
package it.caltevan.pollini;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.maps.OverlayItem;

/**
 * The balloon shown over a tapped marker. Subclasses inflate its content in setupView and fill it
 * in setBalloonData.
 */
public abstract class BalloonOverlayView<Item extends OverlayItem> extends FrameLayout {

	/**
	 * @param balloonBottomOffset - The bottom padding (in pixels), so the balloon stands above
	 * its marker.
	 */
	public BalloonOverlayView(Context context, int balloonBottomOffset) {
		super(context);
		setPadding(10, 0, 10, balloonBottomOffset);
		// This calls a subclass method from the superclass constructor. Subclass fields with
		// initializers are therefore not yet set when setupView runs, so setupView must not depend
		// on them.
		setupView(context, this);
	}

	protected abstract void setupView(Context context, ViewGroup parent);

	protected abstract void setBalloonData(Item item, ViewGroup parent);

	/**
	 * Shows the balloon for item.
	 */
	public void setData(Item item) {
		setVisibility(VISIBLE);
		setBalloonData(item, this);
	}
}
