/*
 * A map marker, that is an OverlayItem with a point, title and snippet, which also stores an image
 * string for its balloon to read back through getImageURL.
 */
package it.caltevan.pollini;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;

/**
 * A map marker that also carries the name of its station's image.
 */
public class CustomOverlayItem extends OverlayItem {

	private String imageURL;

	public CustomOverlayItem(GeoPoint point, String title, String snippet, String imageURL) {
		super(point, title, snippet);
		this.imageURL = imageURL;
	}

	public String getImageURL() {
		return imageURL;
	}
}
