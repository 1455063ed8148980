package com.taldero.m.lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.taldero.m.lib.ITalderoApplication;

/**
 * Utility class to store and retrieve to application preferences.
 * 
 * You can add new keys to the preference file editing the
 * {@link PreferenceKey} Enumeration.
 */
public class PreferencesUtil {
  
  // ////////////////////////////////////////////////////////////////////////
  // -- Enums and class names
  // ////////////////////////////////////////////////////////////////////////
  
  /**
   * The preferences that can be stored and retrieved to Taldero application.
   */
  public enum PreferenceKey {
    
    /**
     * Each constant is stored under its lower-cased name, so renaming a constant orphans the value
     * already saved under the old name.
     */
    APK_VERSION_CODE,
    LANGUAGE,
    CURRENCY,
    LENGTH_UNIT,
    SHOW_HOTEL_DETAIL_HELP,
    CONVERSION_APK_VERSION_CODE,
    DEVICE_REGISTRATION_APK_VERSION_CODE,
    DEVICE_ID,
    PUSH_TOKEN,
    NOTIFICATION_STATUS,
    First_ENTER,
    SHOW_HOTEL_DISCOUNT_HELP,
    SHOW_RATE_THIS_APP_MESSAGE
  }
  
  // ////////////////////////////////////////////////////////////////////////
  // -- PRIVATE ATTRIBUTES
  // ////////////////////////////////////////////////////////////////////////
  
  /** The file name where the application preferences are stored. */
  private static final String PREF_FILE_NAME = "com.taldero.m.taldero_prefs";

  // ////////////////////////////////////////////////////////////////////////
  // -- PUBLIC METHODS
  // ////////////////////////////////////////////////////////////////////////
  
  /**
   * Persists a {@link String} value in the preferences of the application.
   * 
   * @param key
   *          The name of the preference to modify.
   * @param newValue
   *          The new value for the preference.
   */
  public static void savePref(PreferenceKey key, String newValue) {
    SharedPreferences.Editor editor = getSharedPreferences().edit();
    // Stored under the lower-cased enum name, e.g. LANGUAGE becomes "language"; readPref must
    // derive the key the same way.
    String preference = key.name().toLowerCase();
    editor.putString(preference, newValue);
    // apply() writes asynchronously, so a read in the same process still sees the new value
    // straight away.
    editor.apply();
  }
  
  /**
   * Loads a {@link String} value from the preferences of the application.
   * 
   * @param key
   *          The name of the preference to be loaded.
   * @param defaultValue
   *          The default value to be returned if there is no value with the
   *          given key.
   */
  public static String readPref(PreferenceKey key, String defaultValue) {
    SharedPreferences prefs = getSharedPreferences();
    String preference = key.name().toLowerCase();
    // Returns defaultValue only when nothing is stored under the key.
    return prefs.getString(preference, defaultValue);
  }
  
  /**
   * Saves multiple string values to application preferences.
   * 
   * @param keys
   *          The preferences to be modified.
   * @param values
   *          The new values. Each element matches the {@link PreferenceKey}
   *          with the same index.
   */
  public static void savePrefs(PreferenceKey[] keys, String[] values) {
    SharedPreferences.Editor editor = getSharedPreferences().edit();
    
    // The loop runs over keys, so values must be at least as long as keys or an
    // ArrayIndexOutOfBoundsException is thrown; extra values are ignored.
    for (int i = 0, size = keys.length; i < size; i++) {
      PreferenceKey key = keys[i];
      String pref = key.name().toLowerCase();
      editor.putString(pref, values[i]);
    }
    
    // All values are committed together in one edit.
    editor.apply();
  }
  
  // ///////////////////////////////////////////////////////////////
  // -- PRIVATE UTIL METHODS
  // ///////////////////////////////////////////////////////////////
  
  /**
   * Utility method to obtain the shared preferences of the application.
   */
  private static SharedPreferences getSharedPreferences() {
    // Requires the application instance to exist already; every method here goes through it.
    return ITalderoApplication.getInstance().getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
  }
  
}
