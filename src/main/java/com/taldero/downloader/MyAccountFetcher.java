package com.taldero.downloader;

import com.taldero.generic.model.ApiRequestError;
import com.taldero.generic.model.AppEnvironment;

/**
 * Base for the account fetchers: each keeps the error of its last failed request and runs its
 * background requests in its own thread group.
 */
public abstract class MyAccountFetcher {

	/**
	 * Set only when a request fails, so read it after a request that returned null or false.
	 */
	protected ApiRequestError _error = null;
	/**
	 * This runs before the subclass constructor, so getThreadGroupName must return a constant and
	 * not read a subclass field.
	 */
	protected final ThreadGroup _threadGroup = new ThreadGroup(getThreadGroupName());

	protected abstract String getThreadGroupName();

	/**
	 * When offline, sets error 4 and returns false.
	 */
	protected boolean isOnline() {
		if (!AppEnvironment.getInstance().isOnline()) {
			_error = new ApiRequestError(ApiRequestError.CONNECTION_ERROR);
			return false;
		}
		return true;
	}

	protected void setGenericError() {
		_error = new ApiRequestError(ApiRequestError.GENERIC_ERROR);
	}

	public ApiRequestError getError() {
		return _error;
	}
}
