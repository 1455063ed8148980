/*
 * Reports a ready Place; the not-ready callback carries no error details.
 */
package com.taldero.generic.model;

public interface OnPlaceReadyListener {
	void onPlaceReady(final Place place);
	void onPlaceNotReadyError();
}
