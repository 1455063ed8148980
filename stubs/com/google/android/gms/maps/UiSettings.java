// Stand-in for Google Maps' com.google.android.gms.maps.UiSettings (the maps renderer lives in the
// Google Play services app).
package com.google.android.gms.maps;

/**
 * The map's control and gesture switches; both are on at first.
 */
public final class UiSettings {

	private boolean _zoomControlsEnabled = true;
	private boolean _scrollGesturesEnabled = true;

	UiSettings() {
	}

	public boolean isZoomControlsEnabled() {
		return _zoomControlsEnabled;
	}

	public void setZoomControlsEnabled(boolean enabled) {
		_zoomControlsEnabled = enabled;
	}

	public boolean isScrollGesturesEnabled() {
		return _scrollGesturesEnabled;
	}

	public void setScrollGesturesEnabled(boolean enabled) {
		_scrollGesturesEnabled = enabled;
	}
}
