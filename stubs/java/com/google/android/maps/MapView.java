/*
 * Stand-in for Google Maps v1 (com.google.android.maps), which no registry serves. It renders no
 * tiles: it holds the overlays, the controller's zoom and centre, and child views such as
 * balloons.
 */
package com.google.android.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController();
	private boolean satellite;
	private boolean builtInZoomControls;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public MapController getController() {
		return controller;
	}

	public int getZoomLevel() {
		return controller.zoom;
	}

	public GeoPoint getMapCenter() {
		return controller.center;
	}

	/**
	 * Both settings are only stored; the library's MapView switches to satellite imagery and shows
	 * zoom controls.
	 */
	public void setSatellite(boolean on) {
		satellite = on;
	}

	public void setBuiltInZoomControls(boolean on) {
		builtInZoomControls = on;
	}
}
