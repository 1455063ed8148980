// Stand-in for Google Maps' com.google.android.gms.maps.model.Marker (the maps renderer lives in
// the Google Play services app).
package com.google.android.gms.maps.model;

/**
 * A marker on a map, made by GoogleMap.addMarker. Each change is reported to the map so its view
 * redraws. Markers are compared by identity.
 */
public final class Marker {

	private final LatLng _position;
	private final String _title;
	private final Runnable _onChange;
	private BitmapDescriptor _icon;
	private boolean _infoWindowShown;

	/**
	 * @param onChange run after every change of the marker
	 */
	public Marker(MarkerOptions options, Runnable onChange) {
		_position = options.getPosition();
		_title = options.getTitle();
		_onChange = onChange;
	}

	public LatLng getPosition() {
		return _position;
	}

	public String getTitle() {
		return _title;
	}

	/**
	 * The image set with {@link #setIcon}, or null for the default pin.
	 */
	public BitmapDescriptor getIcon() {
		return _icon;
	}

	public void setIcon(BitmapDescriptor icon) {
		_icon = icon;
		_onChange.run();
	}

	public boolean isInfoWindowShown() {
		return _infoWindowShown;
	}

	public void showInfoWindow() {
		_infoWindowShown = true;
		_onChange.run();
	}

	public void hideInfoWindow() {
		_infoWindowShown = false;
		_onChange.run();
	}
}
