// Stand-in for Google Analytics' com.google.android.gms.analytics.Tracker: it records each hit in
// memory and sends nothing.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the fields set on it ("&cd" for the screen name, "&cid" for the client id) and adds them
 * to every hit sent.
 */
public class Tracker {

	/**
	 * The XML resource that configures the tracker; kept, not read.
	 */
	private final int _configResId;
	private final Map<String, String> _fields = new HashMap<>();
	private final List<Map<String, String>> _hits = new ArrayList<>();

	Tracker(int configResId, String clientId) {
		_configResId = configResId;
		_fields.put("&cid", clientId);
	}

	public String get(String key) {
		return _fields.get(key);
	}

	public void setScreenName(String screenName) {
		_fields.put("&cd", screenName);
	}

	/**
	 * Records the hit with the tracker's fields; the hit's own fields win.
	 */
	public synchronized void send(Map<String, String> params) {
		Map<String, String> hit = new HashMap<>(_fields);
		hit.putAll(params);
		// Kept in memory only; the real tracker dispatches hits to Analytics.
		_hits.add(Collections.unmodifiableMap(hit));
	}

	/**
	 * The hits sent so far, oldest first.
	 */
	public synchronized List<Map<String, String>> getSentHits() {
		return new ArrayList<>(_hits);
	}
}
