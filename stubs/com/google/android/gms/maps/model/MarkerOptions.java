// Stand-in for Google Maps' com.google.android.gms.maps.model.MarkerOptions (the maps renderer
// lives in the Google Play services app).
package com.google.android.gms.maps.model;

/**
 * What a new marker is made of: its position and title.
 */
public final class MarkerOptions {

	private LatLng _position;
	private String _title;

	public MarkerOptions position(LatLng position) {
		_position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		_title = title;
		return this;
	}

	public LatLng getPosition() {
		return _position;
	}

	public String getTitle() {
		return _title;
	}
}
