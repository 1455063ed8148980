package com.taldero.m.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies the user's chosen language to a context's resources. The language is the one that
 * {@link PreferencesUtil} keeps under {@link PreferencesUtil.PreferenceKey#LANGUAGE}; it is read
 * straight from the preferences file because the application's attachBaseContext uses this class
 * before the application singleton exists. With no language chosen, contexts keep the device's.
 */
public class LocaleManager {

	/**
	 * The preferences file of {@link PreferencesUtil}.
	 */
	private static final String PREF_FILE_NAME = "com.taldero.m.taldero_prefs";
	/**
	 * Lower-cased enum name, so LANGUAGE is stored as "language"; it must match the key
	 * PreferencesUtil writes, or getLanguage finds nothing and contexts keep the device language.
	 */
	private static final String LANGUAGE_KEY = PreferencesUtil.PreferenceKey.LANGUAGE.name().toLowerCase();

	private final SharedPreferences _prefs;

	public LocaleManager(Context context) {
		_prefs = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Applies the stored language to the context's resources.
	 *
	 * @return a context whose resources use the language, to attach as a base context
	 */
	public Context setLocale(Context context) {
		String language = getLanguage();
		// With no language stored, the context is returned untouched and its resources follow the
		// device.
		return language == null ? context : updateResources(context, language);
	}

	/**
	 * Stores the language and applies it to the context's resources. Screens made afterwards pick
	 * it up in their attachBaseContext.
	 *
	 * @return a context whose resources use the language
	 */
	public Context setNewLocale(Context context, String language) {
		// apply() writes to disk later, but the in-memory value is visible to getLanguage at once.
		_prefs.edit().putString(LANGUAGE_KEY, language).apply();
		return updateResources(context, language);
	}

	/**
	 * The stored language code, or null when the user has not chosen one.
	 */
	public String getLanguage() {
		return _prefs.getString(LANGUAGE_KEY, null);
	}

	/**
	 * Sets the locale on the context's own resources and returns a context made for it. The
	 * default Locale is left to {@link LocaleUtil#resolveLocale()}, which adds the country.
	 */
	private static Context updateResources(Context context, String language) {
		// Built from the language code alone, with no country; Locale.setDefault is not called
		// here.
		Locale locale = new Locale(language);
		Resources resources = context.getResources();
		Configuration config = new Configuration(resources.getConfiguration());
		config.setLocale(locale);
		// Also updates the passed context's own Resources, for code that keeps reading through it.
		resources.updateConfiguration(config, resources.getDisplayMetrics());
		return context.createConfigurationContext(config);
	}
}
