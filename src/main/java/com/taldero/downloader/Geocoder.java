/*
 * Looks up coordinates for a place name through a public geocoding service, looks up a named place
 * for coordinates through the app's geolocation endpoint, and fills a place with its points of
 * interest. Each static method checks its input on the caller's thread and reports bad input
 * straight to the listener. It then starts a thread in one shared thread group, which downloads
 * JSON through JSONDownloader and calls the listener from that thread. Results arrive only through
 * the listener, and with a null listener the thread ends without sending any request.
 */
package com.taldero.downloader;

import com.taldero.generic.model.ApiRequestError;
import com.taldero.generic.model.AppEnvironment;
import com.taldero.generic.model.HttpErrorException;
import com.taldero.generic.model.OnGeocodingCompleteListener;
import com.taldero.generic.model.OnPlaceDataCompleteListener;
import com.taldero.generic.model.Place;
import com.taldero.hotel.model.Coordinates;
import com.taldero.hotel.model.POI;
import com.taldero.hotel.parser.CoordinatesParser;
import com.taldero.utils.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Geocoder {
	/**
	 * The encoded address is appended directly after this prefix, so the prefix must keep ending
	 * in the address parameter.
	 */
	private static final String GEOCODE_URL = "http://maps.googleapis.com/maps/api/geocode/json?sensor=false&address=";
	private static final String END_POINT_GEOLOCATION 	= "common.geolocation";

	/**
	 * Static, so threads from every geocode, reverseGeocode and fillInPlaceData call share one
	 * group.
	 */
	private static final ThreadGroup _threadGroup = new ThreadGroup("geocoderGroup");

	public static void geocode (final Place place, final OnGeocodingCompleteListener listener){
		// With no listener the offline check is skipped, but the thread then sends nothing.
		if(!AppEnvironment.getInstance().isOnline() && listener != null){
			listener.onGeocodingError(new ApiRequestError(ApiRequestError.CONNECTION_ERROR));
			return;
		}

		// A null geo name is reported to the listener as error 6.
		if((place.getGeoName()==null)){
			//sólo se acepta crear Place a partir de String
			if(listener!=null){
				listener.onGeocodingError(new ApiRequestError(ApiRequestError.GENERIC_ERROR));
			}
			return;
		}

		// Coordinates are later set on this new Place, not on the caller's argument.
		final Place newPlace = new Place(place);

		final String geoName = place.getGeoName();
		final String encodedInput;

		try {
			// URLEncoder turns spaces into + and the comma into %2C, so for example "Plaza Mayor,
			// Madrid" becomes "Plaza+Mayor%2C+Madrid".
			encodedInput = URLEncoder.encode(geoName, "utf-8");
		} catch (UnsupportedEncodingException e) {
			if(listener!=null){
				listener.onGeocodingError(new ApiRequestError(ApiRequestError.GENERIC_ERROR));
			}
			return;
		} 
		// Both success and error callbacks fire on this new thread, not on the caller's.
		Thread thread = new Thread(_threadGroup, new Runnable(){
			@Override
			public void run() {
				if(listener!=null){
					try {
						// A body that is not a JSON object comes back as null and is treated like
						// an empty response.
						JSONObject response = (JSONObject) JSONDownloader.getJSONObjectFromQuery(new Query(GEOCODE_URL+encodedInput));
						if(response==null){
							listener.onGeocodingError(new ApiRequestError(ApiRequestError.GENERIC_ERROR));
						}else{
							JSONArray results = response.getJSONArray("results");
							// Only the first match is used; an empty results array makes
							// getJSONObject(0) throw JSONException, which ends in the generic
							// error below.
							JSONObject result = results.getJSONObject(0);
							JSONObject geometry = result.getJSONObject("geometry");
							JSONObject location = geometry.getJSONObject("location");

							// A missing or non-numeric lat or lng falls back to 0.0 instead of
							// failing, so such a result still completes with that coordinate at
							// zero.
							Coordinates coord = new Coordinates(location.optDouble("lat", 0.0d), location.optDouble("lng",0.0d));
							Log.e("GEOCODING (" + geoName + ") -> Lat: " +coord.getLat()+ ", Lon: "+coord.getLon()+"!!");
							newPlace.setCoordinates(coord);
							listener.onGeocodingComplete(newPlace);

						}
					} catch (IOException | JSONException | HttpErrorException e) {
						// Download, HTTP and parsing failures all end in the same generic error;
						// the cause is only printed.
						e.printStackTrace();
						listener.onGeocodingError(new ApiRequestError(ApiRequestError.GENERIC_ERROR));
					}
				}

			}
		});
		//Start the get data thread
		thread.start();
	}

	/**
	 * Unlike geocode, this method does not check isOnline before starting the thread.
	 */
	public static void reverseGeocode (final Place placeWithCoords, final OnGeocodingCompleteListener listener){
		if(placeWithCoords.getCoordinates()==null){
			if(listener!=null){
				listener.onGeocodingError(new ApiRequestError(ApiRequestError.GENERIC_ERROR));
			}
			return;
		}

		Thread thread = new Thread(_threadGroup, new Runnable(){
			@Override
			public void run() {
				if(listener!=null){
					// REST arguments go in the order locale, latitude, longitude, with lat and lon
					// in their toString form.
					PublicApiQuery query = new  PublicApiQuery(END_POINT_GEOLOCATION);
					Coordinates coordinates = placeWithCoords.getCoordinates();
					String lat 	= coordinates.getLat().toString();
					String lon 	= coordinates.getLon().toString();
					query.addRestArguments( AppEnvironment.getInstance().getTalderoLocale(), lat, lon);

					try {
						JSONObject json = (JSONObject) JSONDownloader.getJSONObjectFromQuery(query);
						if (json==null) {
							listener.onGeocodingError(new ApiRequestError(ApiRequestError.GENERIC_ERROR));
						}else if(!json.isNull("errorId")){
							listener.onGeocodingError(new ApiRequestError(ApiRequestError.API_ERROR, json.getString("errorDesc")));
						}else{
							Place place = new Place(placeWithCoords);
							place.setGeoName(json.getString("name"));
							place.setGeoId(json.getInt("id"));

							listener.onGeocodingComplete(place);
						}
					} catch (IOException | JSONException | HttpErrorException e) {
						e.printStackTrace();
						listener.onGeocodingError(new ApiRequestError(ApiRequestError.GENERIC_ERROR));
					}

				}

			}
		});
		//Start the get data thread
		thread.start();
	}

	/**
	 * Unlike geocode, this method adds the POIs, and for a name search the name and id, to the
	 * Place passed in and hands that same object back.
	 */
	public static void fillInPlaceData (final Place place, final OnPlaceDataCompleteListener listener){
		if(place==null){
			if(listener!=null){
				listener.onSearchPlaceCompletionError(new ApiRequestError(ApiRequestError.GENERIC_ERROR));
			}
			return;
		}

		final String searchTerm;
		final boolean isGeoName;
		// An id above zero wins and is sent as text; otherwise the name must be over two
		// characters. For example, id 0 with "NY" fails at once, id 0 with "Rome" searches by
		// name, and id 42 searches by "42".
		if(place.getGeoId()<=0){
			if(place.getGeoName()!=null){
				if(place.getGeoName().length()>2){
					isGeoName=true;
					searchTerm=place.getGeoName();
				}else{
					//too short to be a valid city name
					if(listener!=null){
						listener.onSearchPlaceCompletionError(new ApiRequestError(ApiRequestError.GENERIC_ERROR));
					}
					return;
				}
			}else{
				if(listener!=null){
					listener.onSearchPlaceCompletionError(new ApiRequestError(ApiRequestError.GENERIC_ERROR));
				}
				return;
			}
		}else{
			isGeoName=false;
			searchTerm=String.valueOf(place.getGeoId());
		}

		Thread thread = new Thread(_threadGroup, new Runnable(){
			@Override
			public void run() {
				if(listener!=null){
					try {
						// UnsupportedEncodingException is an IOException, so an encoding failure
						// here reaches the catch below.
						String searchTermEncoded = URLEncoder.encode(searchTerm, "utf-8");
						PublicApiQuery query = new  PublicApiQuery(END_POINT_GEOLOCATION);
						query.addRestArguments(AppEnvironment.getInstance().getTalderoLocale(), searchTermEncoded);

						JSONObject json = (JSONObject) JSONDownloader.getJSONObjectFromQuery(query);
						if (json != null) {
							if(!json.isNull("errorId")){
								listener.onSearchPlaceCompletionError(new ApiRequestError(ApiRequestError.API_ERROR, json.getString("errorDesc")));
							}else{
								JSONArray pois = json.getJSONArray("pois");
								if (pois != null) {
									CoordinatesParser coordinatesParser = new CoordinatesParser();
									JSONObject poiJSON;
									// Each POI needs name and coordinates, or the JSONException
									// aborts the call after earlier POIs were already added to
									// place.
									for(int i = 0; i<pois.length(); i++){
										poiJSON = pois.getJSONObject(i);
										String name = poiJSON.getString("name");
										Coordinates coord = coordinatesParser.parse(poiJSON.getJSONObject("coordinates"));
										POI poi = new POI(name, coord);
										place.addPoi(poi);
									}
								}
								// Only a name search takes the name and id from the response; an
								// id search keeps the place's own.
								if(isGeoName){
									place.setGeoName(json.getString("name"));
									place.setGeoId(json.getInt("id"));
								}

								listener.onSearchPlaceDataComplete(place);
							}
						}else{
							listener.onSearchPlaceCompletionError(new ApiRequestError(ApiRequestError.GENERIC_ERROR));
						}

					} catch (IOException | JSONException | HttpErrorException e) {
						e.printStackTrace();
						listener.onSearchPlaceCompletionError(new ApiRequestError(ApiRequestError.GENERIC_ERROR));
					}
				}

			}
		});
		//Start the get data thread
		thread.start();
	}

}
