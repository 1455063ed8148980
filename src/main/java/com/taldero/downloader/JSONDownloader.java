/*
 * Runs a query through the inherited executeQuery and parses the body as a JSON object or array,
 * asking for JSON through the Accept header. Each method returns null when the body is null or
 * when its first JSON value is of the other type. Callers therefore cast the Object result and
 * check it for null.
 */
package com.taldero.downloader;

import com.taldero.generic.model.HttpErrorException;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JSONDownloader extends Downloader{
	private static final String CONTENT_TYPE_JSON = "application/json";

	public static Object getJSONObjectFromQuery(Query query) throws IOException, JSONException, HttpErrorException {
		// The header is added to the caller's own query object before the query runs.
		query.addHeader("Accept", CONTENT_TYPE_JSON);

		String json = executeQuery(query);
		if(json != null){
			// nextValue reads only the first JSON value; for example, a body starting with [ gives
			// a JSONArray, so this method returns null for it.
			Object o = new JSONTokener(json).nextValue();
			if(o instanceof JSONObject){
				return o;
			}
		}

		return null;
	}

	public static Object getJSONArrayFromQuery(Query query) throws IOException, JSONException, HttpErrorException {
		query.addHeader("Accept", CONTENT_TYPE_JSON);

		String json = executeQuery(query);
		if(json != null){
			Object o = new JSONTokener(json).nextValue();
			if(o instanceof JSONArray){
				return o;
			}
		}

		return null;

	}
}
