/*
 * Logs a customer in by posting the email, the password and an API key to customer/login, and
 * saves the returned auth token in AppEnvironment. request runs synchronously and reports failure
 * through a false result plus the inherited _error field. requestWithListener runs request on a
 * thread in the inherited group and passes that _error to the listener.
 */
package com.taldero.downloader;

import com.taldero.generic.model.ApiRequestError;
import com.taldero.generic.model.AppEnvironment;
import com.taldero.generic.model.HttpErrorException;
import com.taldero.generic.model.LoginListener;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFetcher extends MyAccountFetcher {
	private static final String END_POINT_LOGIN = "customer/login";

	private static final String ARG_EMAIL = "customer_email";
	private static final String ARG_PASSWORD = "customer_password";
	private static final String ARG_API_KEY = "api_key";
	private static final String API_KEY = "YOUR_API_KEY";
	private static final String JSON_AUTH_TOKEN = "auth_token";

	/**
	 * Returns true only when a non-empty token is saved; otherwise _error holds the reason (4 when
	 * offline).
	 */
	public boolean request(String email, String password){
		if(!isOnline()){
			return false;
		}

		MyAccountQuery query = new MyAccountQuery(END_POINT_LOGIN, Query.RequestMethod.POST);
		query.addParameter(ARG_EMAIL, email);
		query.addParameter(ARG_PASSWORD, password);
		query.addParameter(ARG_API_KEY, API_KEY);
		query.addHeader("Content-Type", "application/json");


		try {
			JSONObject json = (JSONObject) JSONDownloader.getJSONObjectFromQuery(query);

			if (json != null){
				// getString throws when auth_token is missing, which ends in the generic error,
				// while an empty token gives code 2.
				String authToken= json.getString(JSON_AUTH_TOKEN);
				boolean validated = (authToken != null && !authToken.isEmpty() );
				if(validated){
					// The token is saved together with the email that was used to log in.
					AppEnvironment.getInstance().saveLoggedUser(email, authToken);
				}else{
					_error = new ApiRequestError(2,null);
				}
				return validated;
			}else{
				// A body that is not a JSON object gives code 2, the same as an empty token.
				_error = new ApiRequestError(2,null);
			}
		} catch (JSONException | IOException e) {
			e.printStackTrace();
			setGenericError();
		} catch (HttpErrorException e) {
			e.printStackTrace();
			// The error keeps the details of the HTTP exception.
			_error = new ApiRequestError(e);
		}
		return false;
	}
	
	public void requestWithListener(final String email, final String password, final LoginListener listener){
		Thread thread = new Thread(_threadGroup, new Runnable(){
			@Override
			public void run() {
				if(listener!=null){
					// _error is read on this same thread right after request returns false, so it
					// holds the reason set during this call.
					if(LoginFetcher.this.request(email, password)){
						listener.onLoginSuccess();
					}else{
						listener.onLoginError(_error);
					}
				}
			}
		});
		//Start the get data thread
		thread.start();
	}

	@Override
	protected String getThreadGroupName() {
		return "loginFetcherGroup";
	}
}
