/*
 * Posts a message about a purchase to the purchases endpoint and reports whether the API accepted
 * it. request() returns a boolean and leaves the reason for a false result in the inherited _error
 * field. requestWithListener runs it on a thread in the inherited group and hands that field to
 * the listener.
 */
package com.taldero.downloader;

import com.taldero.generic.model.ApiRequestError;
import com.taldero.generic.model.AppEnvironment;
import com.taldero.generic.model.HttpErrorException;
import com.taldero.generic.model.RecoverPasswordListener;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactAgentFetcher extends MyAccountFetcher {
	
	private final static String END_POINT = "purchases";
	private final static String REST_PATH = "communications";
	private final static String ARG_MESSAGE = "message";
	
	private final static String JSON_RESPONSE = "result";
	
	@Override
	protected String getThreadGroupName() {
		return "ContactAgentFetcherGroup";
	}
	
	public boolean request(int purchaseId, String message) {
		
		// Offline returns false with error 4.
		if (!isOnline()) return false;
		
		MyAccountQuery query = new MyAccountQuery(END_POINT, Query.RequestMethod.POST, true);
		// The path is built from the purchase id and "communications"; for example, id 42 gives
		// the arguments "42" and "communications".
		query.addRestArguments(String.valueOf(purchaseId), REST_PATH);
		query.addParameter(ARG_MESSAGE, message);
		query.addHeader("Content-Type", "application/json");
		
		JSONObject json = null;
		try {
			json = (JSONObject) JSONDownloader.getJSONObjectFromQuery(query);
			if (json != null) {
				boolean result = json.getBoolean(JSON_RESPONSE);
				// A well-formed reply whose result is false counts as an API error, distinct from
				// the generic error set for a missing reply or a parse or I/O failure.
				if (!result) _error = new ApiRequestError(ApiRequestError.API_ERROR);
				return result;
			} else {
				setGenericError();
			}
		} catch (JSONException | IOException e) {
			setGenericError();
		} catch (HttpErrorException e) {
			e.printStackTrace();
			_error = new ApiRequestError(e);
			// 401: the session is no longer valid
			if (_error.getErrorType() == ApiRequestError.HTTP_UNAUTHORIZED) {
				AppEnvironment.getInstance().invalidateLoggedUser();
			}
		}
		return false;
	}
	
	public void requestWithListener(final int purchaseId, final String message, final RecoverPasswordListener listener) {
		new Thread(_threadGroup, new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					// Success and failure are reported through the password-recovery callbacks;
					// _error is read right after request returns, on the same thread.
					if (request(purchaseId, message)) listener.onRecoverPasswordSuccess();
					else listener.onRecoverPasswordError(_error);
				}
			}
		}).start();
	}

}
