// Stand-in for Google Maps' com.google.android.gms.maps.model.LatLngBounds (the maps renderer
// lives in the Google Play services app).
package com.google.android.gms.maps.model;

/**
 * A rectangle of latitudes and longitudes, from its south-west to its north-east corner. It does
 * not cross the 180th meridian.
 */
public final class LatLngBounds {

	public final LatLng southwest;
	public final LatLng northeast;

	public LatLngBounds(LatLng southwest, LatLng northeast) {
		this.southwest = southwest;
		this.northeast = northeast;
	}

	public LatLng getCenter() {
		return new LatLng((southwest.latitude + northeast.latitude) / 2, (southwest.longitude + northeast.longitude) / 2);
	}

	@Override
	public String toString() {
		return "LatLngBounds{southwest=" + southwest + ", northeast=" + northeast + "}";
	}

	/**
	 * Grows the smallest bounds that hold every included point.
	 */
	public static final class Builder {
		private double _south = Double.POSITIVE_INFINITY;
		private double _north = Double.NEGATIVE_INFINITY;
		private double _west = Double.POSITIVE_INFINITY;
		private double _east = Double.NEGATIVE_INFINITY;

		public Builder include(LatLng point) {
			_south = Math.min(_south, point.latitude);
			_north = Math.max(_north, point.latitude);
			// Plain min and max here; the real builder may cross the 180th meridian when that box
			// is narrower.
			_west = Math.min(_west, point.longitude);
			_east = Math.max(_east, point.longitude);
			return this;
		}

		/**
		 * @throws IllegalStateException when no point was included
		 */
		public LatLngBounds build() {
			if (_south > _north) {
				throw new IllegalStateException("no included points");
			}
			return new LatLngBounds(new LatLng(_south, _west), new LatLng(_north, _east));
		}
	}
}
