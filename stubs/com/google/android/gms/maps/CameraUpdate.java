// Stand-in for Google Maps' com.google.android.gms.maps.CameraUpdate (the maps renderer lives in
// the Google Play services app).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * A camera move made by {@link CameraUpdateFactory}: to a camera position, to a point at a zoom,
 * or to fit bounds with a padding in pixels.
 */
public final class CameraUpdate {

	final CameraPosition _position;
	final LatLng _target;
	final float _zoom;
	final LatLngBounds _bounds;
	final int _padding;

	CameraUpdate(CameraPosition position, LatLng target, float zoom, LatLngBounds bounds, int padding) {
		_position = position;
		_target = target;
		_zoom = zoom;
		_bounds = bounds;
		_padding = padding;
	}
}
