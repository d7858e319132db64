/*
 * Stand-in for Google Maps v1 (com.google.android.maps), which no registry serves: a layer of a
 * MapView. It draws nothing; the map hands it taps.
 */
package com.google.android.maps;

public abstract class Overlay {

	/**
	 * A tap on the map at point p; true when this overlay handled it.
	 */
	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}
}
