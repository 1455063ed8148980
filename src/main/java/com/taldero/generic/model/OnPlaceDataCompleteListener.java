/*
 * Place completion outcome: the filled-in Place, or an ApiRequestError on failure.
 */
package com.taldero.generic.model;

public interface OnPlaceDataCompleteListener {
	void onSearchPlaceDataComplete(Place place);
	void onSearchPlaceCompletionError(ApiRequestError error);
}
