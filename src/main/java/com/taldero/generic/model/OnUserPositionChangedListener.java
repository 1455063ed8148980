package com.taldero.generic.model;

import com.taldero.hotel.model.Coordinates;

/**
 * A position failure arrives with no error details, only through the callback itself.
 */
public interface OnUserPositionChangedListener {
	/**
	 * Executed after change of user position
	 * @param coordinates new coordinates of the current user position
	 */
	public void onUserPositionChanged(Coordinates coordinates);
	/**
	 * Executed in case of error when checking the user position
	 */
	public void onUserPositionError();
}
