// Stand-in for Google Maps' com.google.android.gms.maps.model.BitmapDescriptorFactory (the maps
// renderer lives in the Google Play services app).
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * Makes marker images.
 */
public final class BitmapDescriptorFactory {

	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor fromBitmap(Bitmap image) {
		return new BitmapDescriptor(image);
	}
}
