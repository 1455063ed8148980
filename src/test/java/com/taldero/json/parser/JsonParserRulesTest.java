/*
 * Checks the getters that JsonObjectParser gives its subclasses, and how ModelArrayParser treats
 * its items and its input, through a small subclass that reads the key "n". The getters run on one
 * parsed object whose keys cover a number stored as a number, an explicit JSON null and keys that
 * are absent.
 */
package com.taldero.json.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

public class JsonParserRulesTest {

	/**
	 * Reads "n" as a name; an object without it gives null.
	 */
	private static class NameParser extends JsonObjectParser<String> {
		@Override
		public String parse(JSONObject object) throws JSONException {
			return getString(object, "n");
		}
	}

	@Test
	public void missingKeysGiveNullDefaultOrError() throws Exception {
		NameParser parser = new NameParser();
		// "s" holds the number 12, so getString shows a number read back as text. "z" holds JSON
		// null, which getString and getInt with a default both treat as absent.
		JSONObject json = new JSONObject("{\"i\": 4, \"f\": 2.5, \"s\": 12, \"z\": null}");

		assertEquals("12", parser.getString(json, "s"));
		assertNull(parser.getString(json, "z"));
		assertNull(parser.getInteger(json, "x"));
		assertNull(parser.getFloat(null, "f"));
		assertNull(parser.getJSONObject(json, "x"));
		assertEquals(9, parser.getInt(json, "z", 9));
		assertEquals(4, parser.getInt(json, "i"));
		// getInt without a default throws JSONException for a missing key, while getInteger gives
		// null for one.
		try {
			parser.getInt(json, "x");
			fail("a missing int has no value to give");
		} catch (JSONException expected) {
		}
	}

	@Test
	public void arrayParserSkipsNullItems() throws Exception {
		ModelArrayParser<String> parser = new ModelArrayParser<String>(new NameParser());

		// The empty object in the middle makes NameParser return null, and the list keeps only the
		// two names, in their order.
		assertEquals(Arrays.asList("a", "b"), parser.parse(new JSONArray("[{\"n\": \"a\"}, {}, {\"n\": \"b\"}]")));
		// A null array gives an empty list, not null.
		assertEquals(0, parser.parse(null).size());
	}
}
