package com.taldero.json.parser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for the parsers that build one model from a JSON object. The helpers treat a missing key, a
 * JSON null and a null object alike: the wrapper getters give null, the primitive ones throw
 * JSONException and the three-argument getInt gives its default.
 */
public abstract class JsonObjectParser<T> {

	public abstract T parse(JSONObject object) throws JSONException;

	private static boolean isMissing(JSONObject object, String key) {
		// org.json's isNull is true both for a missing key and for a JSON null.
		return object == null || object.isNull(key);
	}

	private static JSONException missing(String key) {
		return new JSONException("No value for " + key);
	}

	/**
	 * Numbers and booleans are given as their text.
	 */
	protected String getString(JSONObject object, String key) throws JSONException {
		// E.g. 3 gives "3", true gives "true", and a nested object gives its JSON text.
		return isMissing(object, key) ? null : object.get(key).toString();
	}

	protected Integer getInteger(JSONObject object, String key) throws JSONException {
		// org.json's getInt also reads numeric strings and truncates decimals, e.g. 4.7 gives 4.
		return isMissing(object, key) ? null : object.getInt(key);
	}

	protected int getInt(JSONObject object, String key) throws JSONException {
		// Checked first, so a null object throws JSONException rather than NullPointerException.
		if (isMissing(object, key)) throw missing(key);
		return object.getInt(key);
	}

	protected int getInt(JSONObject object, String key, int defaultValue) throws JSONException {
		return isMissing(object, key) ? defaultValue : object.getInt(key);
	}

	protected long getLong(JSONObject object, String key) throws JSONException {
		if (isMissing(object, key)) throw missing(key);
		return object.getLong(key);
	}

	protected Float getFloat(JSONObject object, String key) throws JSONException {
		// The double is narrowed to float, which keeps about seven significant digits.
		return isMissing(object, key) ? null : (float) object.getDouble(key);
	}

	protected Boolean getBoolean(JSONObject object, String key) throws JSONException {
		return isMissing(object, key) ? null : object.getBoolean(key);
	}

	/**
	 * The first character of the text value; an empty text throws like a missing key.
	 */
	protected char getCharacter(JSONObject object, String key) throws JSONException {
		String value = getString(object, key);
		if (value == null || value.isEmpty()) throw missing(key);
		return value.charAt(0);
	}

	/**
	 * A value that is present but not an object throws JSONException.
	 */
	protected JSONObject getJSONObject(JSONObject object, String key) throws JSONException {
		return isMissing(object, key) ? null : object.getJSONObject(key);
	}

	/**
	 * A value that is present but not an array throws JSONException.
	 */
	protected JSONArray getJSONArray(JSONObject object, String key) throws JSONException {
		return isMissing(object, key) ? null : object.getJSONArray(key);
	}
}
