package com.taldero.downloader;

import com.taldero.generic.model.HttpErrorException;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Synchronous account calls for the watch: log in for a token, then read the customer's services.
 */
public class MyAccountApiQuery {
	private static final String END_POINT_LOGIN = "customer/login";
	private static final String END_POINT_SERVICES = "customer/services";

	private static final String ARG_EMAIL = "customer_email";
	private static final String ARG_PASSWORD = "customer_password";
	private static final String ARG_API_KEY = "api_key";
	private static final String API_KEY = "YOUR_API_KEY";
	private static final String JSON_AUTH_TOKEN = "auth_token";

	/**
	 * Returns the session token, or null when the server refuses the credentials or sends none.
	 */
	public String login(String email, String password) throws IOException, JSONException {
		// Built without the authenticated flag, so no Authorization header is sent and the query
		// can run before anyone is logged in.
		MyAccountQuery query = new MyAccountQuery(END_POINT_LOGIN, Query.RequestMethod.POST);
		query.addParameter(ARG_EMAIL, email);
		query.addParameter(ARG_PASSWORD, password);
		query.addParameter(ARG_API_KEY, API_KEY);
		// The JSON Content-Type makes Query send the three parameters as a JSON body instead of a
		// URL-encoded form.
		query.addHeader("Content-Type", "application/json");

		try {
			JSONObject json = (JSONObject) JSONDownloader.getJSONObjectFromQuery(query);
			// A missing key, a JSON null and an empty string all end as null, so callers need to
			// test only for null.
			String token = (json == null || json.isNull(JSON_AUTH_TOKEN)) ? null : json.getString(JSON_AUTH_TOKEN);
			return (token == null || token.isEmpty()) ? null : token;
		} catch (HttpErrorException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * @param token the Base64 of "token:", sent as Basic authorization
	 * @return the services array, or null when the server refuses the token or sends no array
	 */
	public JSONArray getServices(String token) throws IOException, JSONException {
		MyAccountQuery query = new MyAccountQuery(END_POINT_SERVICES, Query.RequestMethod.GET);
		// The given token is used instead of the logged user's header, which is why the query is
		// built unauthenticated.
		query.addHeader("Authorization", "Basic " + token);

		try {
			// Network and parse failures are thrown to the caller; only an HTTP error status gives
			// null.
			return (JSONArray) JSONDownloader.getJSONArrayFromQuery(query);
		} catch (HttpErrorException e) {
			e.printStackTrace();
			return null;
		}
	}
}
