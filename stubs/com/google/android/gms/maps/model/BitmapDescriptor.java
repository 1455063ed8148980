// Stand-in for Google Maps' com.google.android.gms.maps.model.BitmapDescriptor (the maps renderer
// lives in the Google Play services app).
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * An image for a marker, made by {@link BitmapDescriptorFactory}.
 */
public final class BitmapDescriptor {

	private final Bitmap _bitmap;

	BitmapDescriptor(Bitmap bitmap) {
		_bitmap = bitmap;
	}

	/**
	 * The image, read by the map view that draws the marker.
	 */
	public Bitmap getBitmap() {
		return _bitmap;
	}
}
