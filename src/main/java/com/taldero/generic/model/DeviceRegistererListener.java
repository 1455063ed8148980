package com.taldero.generic.model;

/**
 * Only a success flag is reported, and no ApiRequestError reaches this listener.
 */
public interface DeviceRegistererListener {
	
	/**
	 * Callback to be informed about the registerDevice request result.
	 * 
	 * @param result : <code>true</code> if request was completed succesfully.
	 */
	void onRegisterCompleted(boolean result);
}
