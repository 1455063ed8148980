// Stand-in for the Wearable data layer's com.google.android.gms.wearable.DataMap (the watch is a
// device; the data layer lives in the Google Play services app).
package com.google.android.gms.wearable;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The keyed values of a data item.
 */
public class DataMap {

	private final Map<String, Object> _values = new LinkedHashMap<>();

	public void putAll(DataMap dataMap) {
		_values.putAll(dataMap._values);
	}

	public void putLong(String key, long value) {
		_values.put(key, value);
	}

	public void putString(String key, String value) {
		_values.put(key, value);
	}

	public void putAsset(String key, Asset value) {
		_values.put(key, value);
	}

	public Set<String> keySet() {
		return new HashSet<>(_values.keySet());
	}

	/**
	 * 0 when the key holds no long.
	 */
	public long getLong(String key) {
		Object value = _values.get(key);
		return value instanceof Long ? (Long) value : 0L;
	}

	public String getString(String key) {
		Object value = _values.get(key);
		return value instanceof String ? (String) value : null;
	}

	public Asset getAsset(String key) {
		Object value = _values.get(key);
		return value instanceof Asset ? (Asset) value : null;
	}

	@Override
	public String toString() {
		return _values.toString();
	}
}
