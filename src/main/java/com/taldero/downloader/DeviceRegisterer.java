/*
 * Registers a device id, optionally with a campaign, by posting to the tracker endpoint and
 * treating a status of "ok" as success. The two static overloads differ only in the campaign
 * parameter and throw on transport or parse failure. The instance method runs the one-argument
 * overload on a new thread and folds every outcome into a boolean for the listener.
 */
package com.taldero.downloader;

import com.taldero.generic.model.DeviceRegistererListener;
import com.taldero.generic.model.HttpErrorException;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceRegisterer {
	
	private final static String END_POINT = "tracker/app/register";
	
	private final static String ARG_DEVICE_ID = "device_id";
	private final static String ARG_CAMPAIGN = "campaign";
	
	private final static String JSON_STATUS = "status";
	
	//truthy
	//{"status":"ok"}
	//falsy
	//{"status":"fail"}
	
	public static boolean register(String deviceId) throws JSONException, IOException, HttpErrorException {
		
		// Not a PublicApiQuery: a POST on END_POINT under the API's base address.
		Query query = new Query(Query.getApiBaseUrl() + END_POINT, Query.RequestMethod.POST);
		query.addParameter(ARG_DEVICE_ID, deviceId);
		query.addHeader("Content-Type", "application/json");
		
		JSONObject json = (JSONObject) JSONDownloader.getJSONObjectFromQuery(query);
		
		boolean success = false;
		if (json != null) {
			// The match is exact and case-sensitive, so "OK" or "fail" give false, and a reply
			// without a status key throws JSONException.
			success = "ok".equals(json.getString(JSON_STATUS));
		}
		
		return success;
		
	}
	
	public static boolean register(String deviceId, String campaign) throws JSONException, IOException, HttpErrorException {
		
		Query query = new Query(Query.getApiBaseUrl() + END_POINT, Query.RequestMethod.POST);
		query.addParameter(ARG_DEVICE_ID, deviceId);
		query.addParameter(ARG_CAMPAIGN, campaign);
		query.addHeader("Content-Type", "application/json");
		
		JSONObject json = (JSONObject) JSONDownloader.getJSONObjectFromQuery(query);
		
		boolean success = false;
		if (json != null) {
			success = "ok".equals(json.getString(JSON_STATUS));
		}
		
		return success;
		
	}
	
	private final ThreadGroup _threadGroup = new ThreadGroup("deviceRegistererGroup");
	
	public void register(final String deviceId, final DeviceRegistererListener listener) {
		
		new Thread(_threadGroup, new Runnable() {
			@Override
			public void run() {
				boolean result;
				try {
					// No campaign is sent on this path, and the request runs even when the
					// listener is null.
					result = DeviceRegisterer.register(deviceId);
					if (listener != null) listener.onRegisterCompleted(result);
				} catch (IOException | JSONException | HttpErrorException e) {
					e.printStackTrace();
					// Exceptions are reported as false, the same as a "fail" status.
					if (listener != null) listener.onRegisterCompleted(false);
				}
			}
		}).start();
		
	}

}
