/*
 * Login outcome callbacks: success carries no data, and failure carries an ApiRequestError.
 */
package com.taldero.generic.model;

public interface LoginListener {
	void onLoginSuccess();
	void onLoginError(ApiRequestError error);
}
