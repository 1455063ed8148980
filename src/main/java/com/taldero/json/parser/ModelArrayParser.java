package com.taldero.json.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Parses each object of an array with one item parser. A null array gives an empty list, and items
 * the item parser returns null for are left out.
 */
public class ModelArrayParser<T> extends JsonArrayParser<ArrayList<T>> {

	private final JsonObjectParser<T> _itemParser;

	public ModelArrayParser(JsonObjectParser<T> itemParser) {
		_itemParser = itemParser;
	}

	@Override
	public ArrayList<T> parse(JSONArray array) throws JSONException {
		ArrayList<T> result = new ArrayList<T>();
		if (array == null) return result;
		for (int i = 0; i < array.length(); i++) {
			// getJSONObject throws JSONException for an element that is not an object, so one such
			// element fails the whole array instead of being skipped.
			T item = _itemParser.parse(array.getJSONObject(i));
			if (item != null) result.add(item);
		}
		return result;
	}
}
