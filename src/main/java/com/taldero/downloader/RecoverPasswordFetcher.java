/*
 * Posts the customer's email to the recovery endpoint and returns the server's "result" flag.
 * Every failure returns false and leaves its reason in _error. The query is built without
 * authentication, so, unlike the purchase fetchers, an HTTP error here never ends a logged
 * session.
 */
package com.taldero.downloader;

import com.taldero.generic.model.ApiRequestError;
import com.taldero.generic.model.HttpErrorException;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server to send the customer a password-recovery email.
 */
public class RecoverPasswordFetcher extends MyAccountFetcher {
	private static final String END_POINT = "customer/recover_password";
	private static final String ARG_EMAIL = "customer_email";
	private static final String JSON_RESPONSE = "result";
	private static final String JSON_ERROR = "error";

	public boolean request(String email) {
		if (!isOnline()) {
			return false;
		}

		MyAccountQuery query = new MyAccountQuery(END_POINT, Query.RequestMethod.POST);
		query.addParameter(ARG_EMAIL, email);
		// With this JSON Content-Type, Query sends the email as a JSON body such as
		// {"customer_email":"..."} instead of a form.
		query.addHeader("Content-Type", "application/json");

		try {
			JSONObject json = (JSONObject) JSONDownloader.getJSONObjectFromQuery(query);
			if (json != null) {
				// getBoolean throws JSONException when "result" is absent or not a boolean, so
				// that case reaches the generic error below.
				boolean result = json.getBoolean(JSON_RESPONSE);
				// A refusal is error 5, with the server's text when it gives one.
				if (!result) _error = new ApiRequestError(ApiRequestError.API_ERROR, json.isNull(JSON_ERROR) ? null : json.getString(JSON_ERROR));
				return result;
			} else {
				setGenericError();
			}
		} catch (JSONException | IOException e) {
			e.printStackTrace();
			setGenericError();
		} catch (HttpErrorException e) {
			e.printStackTrace();
			// The error takes its type from the HTTP status carried by the exception, and no
			// logged session is touched.
			_error = new ApiRequestError(e);
		}
		return false;
	}

	@Override
	protected String getThreadGroupName() {
		return "recoverPasswordFetcherGroup";
	}
}
