/*
 * Keeps one region's markers in a list that the ItemizedOverlay base class reads through
 * createItem and size. A tap on a marker first hides the balloon of every such overlay on the map.
 * It then creates this overlay's own balloon view if needed, adds it to the map only once, and
 * fills it from the tapped item.
 */
package it.caltevan.pollini;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

/**
 * The markers of one region. A tap on a marker shows its balloon on the map and hides the
 * balloons of the other regions.
 */
public class CustomItemizedOverlay<Item extends OverlayItem> extends ItemizedOverlay<Item> {

	private ArrayList<Item> m_overlays = new ArrayList<Item>();
	private MapView mapView;
	private CustomBalloonOverlayView<Item> balloonView;
	private int markerHeight;

	public CustomItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		// boundCenterBottom anchors each marker at its bottom centre, so the geographic point lies
		// under the tip of the pin.
		super(boundCenterBottom(defaultMarker));
		this.mapView = mapView;
		// The marker's height becomes the balloon's bottom padding, which lifts the balloon above
		// the pin.
		markerHeight = defaultMarker.getIntrinsicHeight();
		// populate must follow every change to m_overlays so the base class rebuilds its item
		// cache from createItem and size.
		populate();
	}

	public void addOverlay(Item overlay) {
		m_overlays.add(overlay);
		populate();
	}

	@Override
	protected Item createItem(int i) {
		return m_overlays.get(i);
	}

	@Override
	public int size() {
		return m_overlays.size();
	}

	@Override
	protected boolean onTap(int index) {
		for (Overlay overlay : mapView.getOverlays())
			if (overlay instanceof CustomItemizedOverlay)
				((CustomItemizedOverlay<?>) overlay).hideAllBalloons();
		if (balloonView == null) {
			balloonView = new CustomBalloonOverlayView<Item>(mapView.getContext(), markerHeight);
			mapView.addView(balloonView);
		}
		// Every item added must be a CustomOverlayItem, because the tapped item is cast to it
		// before it is handed to the balloon.
		balloonView.setData((CustomOverlayItem) getItem(index));
		return true;
	}

	/**
	 * Hides this overlay's balloon, if it shows one.
	 */
	public void hideAllBalloons() {
		if (balloonView != null)
			balloonView.setVisibility(View.GONE);
	}
}
