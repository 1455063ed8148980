package com.taldero.json.parser;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Base for the parsers that build one model from a whole JSON array.
 */
public abstract class JsonArrayParser<T> {

	/**
	 * When it comes from JsonObjectParser.getJSONArray on a missing key, the array can be null.
	 */
	public abstract T parse(JSONArray array) throws JSONException;
}
