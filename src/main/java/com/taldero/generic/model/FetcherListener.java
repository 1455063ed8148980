/*
 * Generic callback pair: onSuccess gets the typed result, and onError gets an ApiRequestError.
 */
package com.taldero.generic.model;

public interface FetcherListener<T> {
	void onSuccess(T result);
	void onError(ApiRequestError error);
}
