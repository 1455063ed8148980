/*
 * Logout outcome callbacks: success carries no data, and failure carries an ApiRequestError.
 */
package com.taldero.generic.model;

public interface LogoutListener {
	void onLogoutSuccess();
	void onLogoutError(ApiRequestError error);
}
