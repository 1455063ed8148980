// Stand-in for Google Maps' com.google.android.gms.maps.model.CameraPosition (the maps renderer
// lives in the Google Play services app).
package com.google.android.gms.maps.model;

/**
 * Where the camera looks: target, zoom level, tilt and bearing in degrees.
 */
public final class CameraPosition {

	public final LatLng target;
	public final float zoom;
	public final float tilt;
	public final float bearing;

	public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
		// Kept unchecked here; the real class rejects a null target or a tilt outside 0 to 90.
		this.target = target;
		this.zoom = zoom;
		this.tilt = tilt;
		this.bearing = bearing;
	}

	@Override
	public String toString() {
		return "CameraPosition{target=" + target + ", zoom=" + zoom + ", tilt=" + tilt + ", bearing=" + bearing + "}";
	}

	public static final class Builder {
		private LatLng _target;
		private float _zoom;
		private float _tilt;
		private float _bearing;

		public Builder target(LatLng target) {
			_target = target;
			return this;
		}

		public Builder zoom(float zoom) {
			_zoom = zoom;
			return this;
		}

		public Builder tilt(float tilt) {
			_tilt = tilt;
			return this;
		}

		public CameraPosition build() {
			return new CameraPosition(_target, _zoom, _tilt, _bearing);
		}
	}
}
