/*
 * Stand-in for Google Maps v1 (com.google.android.maps), which no registry serves: keeps the
 * map's zoom level and centre.
 */
package com.google.android.maps;

public class MapController {

	int zoom = 1;
	GeoPoint center = new GeoPoint(0, 0);

	public int setZoom(int zoomLevel) {
		zoom = Math.max(1, Math.min(21, zoomLevel));
		return zoom;
	}

	/**
	 * Takes the largest zoom level at which the spans, in microdegrees, still fit on the map: a
	 * level shows 360 degrees of longitude (180 of latitude) divided by 2^(level - 1).
	 */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		int level = 1;
		while (level < 21 && 180E6 / Math.pow(2, level) >= latSpanE6 && 360E6 / Math.pow(2, level) >= lonSpanE6)
			level++;
		zoom = level;
	}

	public void animateTo(GeoPoint point) {
		// The centre moves at once; the library animates the map there.
		center = point;
	}
}
