/*
 * Geocoding outcome: the resolved Place on success, otherwise an ApiRequestError.
 */
package com.taldero.generic.model;

public interface OnGeocodingCompleteListener {
	void onGeocodingComplete(Place geocodedPlace);
	void onGeocodingError(ApiRequestError error);
}
