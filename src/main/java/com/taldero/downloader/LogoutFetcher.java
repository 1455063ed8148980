/*
 * Logs the customer out with a GET to customer/logout and clears the saved user in AppEnvironment
 * when the server confirms it. request reports the outcome as a boolean plus the inherited _error
 * field. requestWithListener runs request on a thread in the inherited group and forwards that
 * error on failure.
 */
package com.taldero.downloader;

import com.taldero.generic.model.ApiRequestError;
import com.taldero.generic.model.AppEnvironment;
import com.taldero.generic.model.HttpErrorException;
import com.taldero.generic.model.LogoutListener;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoutFetcher extends MyAccountFetcher {
	private static final String END_POINT_LOGOUT = "customer/logout";
	private static final String JSON_RESPONSE = "res";

	public boolean request(){
		if(!isOnline()){
			return false;
		}
		
		MyAccountQuery query = new MyAccountQuery(END_POINT_LOGOUT, Query.RequestMethod.GET, true);
		
		try {
			JSONObject json = (JSONObject) JSONDownloader.getJSONObjectFromQuery(query);
			if (json != null){
				// getBoolean throws when res is missing or not a boolean, which becomes a generic
				// error and leaves the user saved.
				boolean logout = json.getBoolean(JSON_RESPONSE); 
				if(!logout){
					// A false res becomes an API error with an empty description, and the saved
					// user is kept.
					_error = new ApiRequestError(ApiRequestError.API_ERROR,"");
				}else{
					AppEnvironment.getInstance().invalidateLoggedUser();
				}
				return logout;
			}else{
				// A body that is not a JSON object also leaves the user logged in.
				setGenericError();
			}
		} catch (HttpErrorException e) {
			e.printStackTrace();
			// The error keeps the HTTP details; only the unauthorized type also clears the saved
			// user.
			_error = new ApiRequestError(e);
			if(_error.getErrorType()==ApiRequestError.HTTP_UNAUTHORIZED){
				//Si devuelve un 401 damos también por caducado el logueo.
				AppEnvironment.getInstance().invalidateLoggedUser();
			}
		} catch (JSONException | IOException e) {
			e.printStackTrace();
			setGenericError();
		}
		return false;
	}
	
	public void requestWithListener(final LogoutListener listener){
		Thread thread = new Thread(_threadGroup, new Runnable(){
			@Override
			public void run() {
				if(listener!=null){
					if(LogoutFetcher.this.request()){
						listener.onLogoutSuccess();
					}else{
						// Offline returns false with error 4.
						listener.onLogoutError(_error);
					}
				}
			}
		});
		//Start the get data thread
		thread.start();
	}

	@Override
	protected String getThreadGroupName() {
		return "logoutFetcherGroup";
	}
}
