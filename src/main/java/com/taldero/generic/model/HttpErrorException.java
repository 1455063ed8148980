/*
 * Checked exception carrying an HTTP status code, which ApiRequestError maps into its own error
 * types.
 */
package com.taldero.generic.model;

public class HttpErrorException extends Exception {
	
	private final int _httpErrorCode;

	public HttpErrorException(final int httpErrorCode) {
		this._httpErrorCode = httpErrorCode;
	}

	public int getHttpErrorCode() {
		return _httpErrorCode;
	}
	

}
