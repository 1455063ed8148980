package com.taldero.m.utils;

import android.content.Context;

import com.taldero.m.lib.ITalderoApplication;

/**
 * Static access to the application's {@link com.taldero.m.lib.utils.LocaleManager}.
 */
public class LocaleManager {

	/**
	 * Stores the language and applies it to the context's resources.
	 *
	 * @return a context whose resources use the language
	 */
	public static Context setNewLocale(Context context, String language) {
		// Precondition: ITalderoApplication.localeManager is already set, since it is read on
		// every call.
		return ITalderoApplication.localeManager.setNewLocale(context, language);
	}
}
