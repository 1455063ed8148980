/*
 * Delivers autocomplete suggestions together with the lookup text they answer, or an
 * ApiRequestError.
 */
package com.taldero.generic.model;

import java.util.List;

public interface OnAutocompleteListener {
	void onAutocompleteReady(final List<Place> destinationDifferentSuggestions, final String destinationLookup);
	void onAutocompleteError(final ApiRequestError error);
}
