/*
 * Password recovery outcome: a bare success callback, or an ApiRequestError on failure.
 */
package com.taldero.generic.model;

public interface RecoverPasswordListener {
	void onRecoverPasswordSuccess();
	void onRecoverPasswordError(ApiRequestError error);
}
