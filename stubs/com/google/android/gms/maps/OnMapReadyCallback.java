// Stand-in for Google Maps' com.google.android.gms.maps.OnMapReadyCallback (the maps renderer lives
// in the Google Play services app).
package com.google.android.gms.maps;

/**
 * Receives the map of a {@link MapView#getMapAsync} call, on the main thread.
 */
public interface OnMapReadyCallback {
	void onMapReady(GoogleMap googleMap);
}
