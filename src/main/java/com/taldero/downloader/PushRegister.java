package com.taldero.downloader;

import com.taldero.generic.model.HttpErrorException;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers the device's push token, with its locale and whether notifications are disabled.
 */
public class PushRegister {
	private static final String END_POINT = "devices/push";
	private static final String JSON_RESPONSE = "result";

	/**
	 * An HTTP error status gives false; network and parse failures are thrown.
	 */
	public boolean registerDevice(String token, String deviceId, String platform, String country, String language, boolean disabled) throws IOException, JSONException {
		// Sent without an Authorization header, so it does not depend on a logged user.
		MyAccountQuery query = new MyAccountQuery(END_POINT, Query.RequestMethod.POST);
		query.addParameter("token", token);
		query.addParameter("device_id", deviceId);
		query.addParameter("platform", platform);
		query.addParameter("country", country);
		query.addParameter("language", language);
		// With the JSON Content-Type this goes out as a JSON boolean, not as the text "true" or
		// "false".
		query.addParameter("disabled", disabled);
		query.addHeader("Content-Type", "application/json");

		try {
			JSONObject json = (JSONObject) JSONDownloader.getJSONObjectFromQuery(query);
			// A null body gives false, but a missing or non-boolean "result" throws JSONException.
			return json != null && json.getBoolean(JSON_RESPONSE);
		} catch (HttpErrorException e) {
			e.printStackTrace();
			return false;
		}
	}
}
