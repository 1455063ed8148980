/*
 * Error value passed to the listener callbacks, holding an int type and an optional message. Codes
 * 0 to 9 are local categories, while 400, 401 and 500 mirror HTTP statuses. The HttpErrorException
 * constructor folds any HTTP status into one of these.
 */
package com.taldero.generic.model;

public class ApiRequestError {
	
	public static final int ERROR_DATES = 0;
	public static final int ERROR_IP = 1;
	public static final int NO_RESULTS_ERROR = 2;
	public static final int ERROR_LOCATION = 3;
	public static final int CONNECTION_ERROR = 4;
	public static final int API_ERROR = 5;
	public static final int GENERIC_ERROR = 6;
	public static final int IOEXCEPTION = 7;
	public static final int MALFORMED_URL_EXCEPTION = 8;
	public static final int JSON_EXCEPTION = 9;
	public static final int HTTP_UNAUTHORIZED = 401;
	public static final int HTTP_SERVER_ERROR = 500;
	public static final int HTTP_CLIENT_ERROR = 400;
	
	private final int _errorCode;
	/**
	 * Stays null unless the two-argument constructor is used.
	 */
	private String _errorMessage = null;

	public ApiRequestError(final int errorCode) {
		_errorCode = errorCode;
	}
	
	public ApiRequestError(final int errorCode, final String errorMessage) {
		_errorCode = errorCode;
		_errorMessage = errorMessage;
	}
	
	/**
	 * Creates an error from a HttpErrorException
	 * @param exception The exception generated when executing a Http request
	 */
	public ApiRequestError(final HttpErrorException exception) {
		final int errorCode = exception.getHttpErrorCode();
		switch(errorCode) {
		case HTTP_UNAUTHORIZED: 
			_errorCode = HTTP_UNAUTHORIZED;
			break;
		case HTTP_CLIENT_ERROR:
			_errorCode = HTTP_CLIENT_ERROR;
			break;
		case HTTP_SERVER_ERROR:
			_errorCode = HTTP_SERVER_ERROR;
			break;
		// Other statuses are grouped by range: 503 becomes 500, 404 becomes 400, and anything
		// below 400, such as 302, becomes GENERIC_ERROR (6).
		default:
			if (errorCode >= 500) {
				_errorCode = HTTP_SERVER_ERROR;
			} else if (errorCode >= 400) {
				_errorCode = HTTP_CLIENT_ERROR;
			} else {
				_errorCode = GENERIC_ERROR;
			}
		}
		
	}

	public String getErrorMessage() {
		return _errorMessage;
	}
	
	public int getErrorType() {
		return _errorCode;
	}
}
