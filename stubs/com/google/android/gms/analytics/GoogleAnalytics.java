// Stand-in for Google Analytics' com.google.android.gms.analytics.GoogleAnalytics: it hands out
// trackers that keep their hits in memory and send nothing.
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The analytics instance of the application; its client id is made once and kept in the app's
 * preferences, as the real one keeps it in a file.
 */
public class GoogleAnalytics {

	private static final String PREF_FILE_NAME = "gaClientId";
	private static final String KEY_CLIENT_ID = "clientId";

	private static GoogleAnalytics _instance;

	private final Context _context;
	private final String _clientId;

	private GoogleAnalytics(Context context) {
		_context = context;
		SharedPreferences prefs = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
		String clientId = prefs.getString(KEY_CLIENT_ID, null);
		if (clientId == null) {
			clientId = UUID.randomUUID().toString();
			prefs.edit().putString(KEY_CLIENT_ID, clientId).apply();
		}
		_clientId = clientId;
	}

	/**
	 * One instance per application context.
	 */
	public static synchronized GoogleAnalytics getInstance(Context context) {
		Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (_instance == null || _instance._context != appContext) {
			_instance = new GoogleAnalytics(appContext);
		}
		return _instance;
	}

	/**
	 * A new tracker configured by the given XML resource id (kept, not read).
	 */
	public Tracker newTracker(int configResId) {
		return new Tracker(configResId, _clientId);
	}
}
