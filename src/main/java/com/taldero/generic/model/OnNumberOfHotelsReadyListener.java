/*
 * Delivers a hotel count as an int, or an ApiRequestError on failure.
 */
package com.taldero.generic.model;

public interface OnNumberOfHotelsReadyListener {
	void onNumberOfHotelsReady(int number);
	void onNumberOfHotelsError(ApiRequestError error);
}
