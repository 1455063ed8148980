/*
 * Asks the public autocomplete endpoint for places matching typed text, limited to a fixed set of
 * place types, and maps each returned element to a Place. The two public synchronous methods
 * differ only in the pre-encoded type list they pass to the private autocomplete. The two listener
 * methods run those on a background thread. Both listener methods share one static thread slot, so
 * starting either search interrupts whichever search, city or airport, was started last.
 */
package com.taldero.downloader;

import com.taldero.generic.model.ApiRequestError;
import com.taldero.generic.model.AppEnvironment;
import com.taldero.generic.model.HttpErrorException;
import com.taldero.generic.model.OnAutocompleteListener;
import com.taldero.generic.model.Place;
import com.taldero.generic.model.PlaceType;
import com.taldero.utils.QueryUtil;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Autocompleter {
	
	private final static String END_POINT = "common.autocomplete";
	
	/**
	 * City searches cover city, coast, ski and ski resort places. These arrays must stay declared
	 * above their encoded forms, since static fields are initialised in textual order and an array
	 * declared later would still be null when encoded.
	 */
	private final static String[] HOTEL_PLACE_TYPES = {PlaceType.CITY.name(), PlaceType.COAST.name(), PlaceType.SKI.name(), PlaceType.SKI_RESORT.name()};
	private final static String[] FLIGHT_SEARCH_PLACE_TYPES = {PlaceType.AIRPORT.name()};
	
	/**
	 * @param placeTypes encoded list of place types to limit the results to
	 * @param nameStub the text typed so far
	 * @return the autocompleted destinations
	 */
	private static List<Place> autocomplete(String placeTypes, String nameStub) throws IOException, JSONException, HttpErrorException {
		
		PublicApiQuery query = new PublicApiQuery(END_POINT);
		// URLEncoder writes spaces as '+', which is swapped for %20 because the stub goes into the
		// REST path: "New York" becomes "New%20York". A typed '+' is encoded as %2B first, so the
		// swap does not touch it.
		String stub = URLEncoder.encode(nameStub, "utf-8").replaceAll("\\+", "%20");
		// Locale, place types and stub are added as REST arguments in that order.
		query.addRestArguments(AppEnvironment.getInstance().getTalderoLocale(), placeTypes, stub);
		JSONArray json = (JSONArray) JSONDownloader.getJSONArrayFromQuery(query);
		
		if (json != null) {
			List<Place> places = new ArrayList<Place>();
			for (int i = 0; i < json.length(); i++) {
				JSONObject pjson = json.getJSONObject(i);
				Place p = new Place();
				// id and name are required, and a missing one throws JSONException out of the
				// whole call; a missing type falls back to "city".
				p.setGeoId(pjson.getInt("id"));
				p.setGeoName(pjson.getString("name"));
				p.setType(getPlaceType(pjson.optString("type", "city")));
				places.add(p);
			}
			return places;
		} else {
			// null, not an empty list, signals that the downloader returned nothing; an empty JSON
			// array yields an empty list.
			return null;
		}
	}
	
	private final static String HOTEL_PLACE_TYPES_ENC = QueryUtil.stringArrayToEncodedString(HOTEL_PLACE_TYPES);
	public static List<Place> autocompleteCityName(String nameStub) throws IOException, JSONException, HttpErrorException {
		return autocomplete(HOTEL_PLACE_TYPES_ENC, nameStub);
	}
	
	private final static String FLIGHT_PLACE_TYPES_ENC = QueryUtil.stringArrayToEncodedString(FLIGHT_SEARCH_PLACE_TYPES);
	public static List<Place> autocompleteAirportName(String nameStub) throws IOException, JSONException, HttpErrorException {
		return autocomplete(FLIGHT_PLACE_TYPES_ENC, nameStub);
	}
	
	/**
	 * Last started listener thread, shared by both listener methods.
	 */
	private static Thread _thread;
	private final static ThreadGroup _threadGroup = new ThreadGroup("autocompleteGroup");
	
	public static void autoCompleteCityNameWithListener(final OnAutocompleteListener listener, final String nameStub) {
		
		if ((!AppEnvironment.getInstance().isOnline())&&(listener != null)) {
			listener.onAutocompleteError(new ApiRequestError(ApiRequestError.CONNECTION_ERROR));
			return;
		}
		
		//we only want to keep one search alive asyncronically
		if (_thread!=null) _thread.interrupt();
		
		// The previous thread is only flagged by interrupt(), and run() does not test the flag.
		// onAutocompleteReady passes nameStub back so results can be matched to the text they were
		// requested for.
		_thread = new Thread(_threadGroup, new Runnable() {
			@Override
			public void run() {
				List<Place> cities;
				if (listener != null) {
					try {
						cities = autocompleteCityName(nameStub);
						if (cities == null) {
							listener.onAutocompleteError(new ApiRequestError(ApiRequestError.GENERIC_ERROR));
						} else {
							listener.onAutocompleteReady(cities, nameStub);
						}
					} catch (MalformedURLException e) {
						e.printStackTrace();
						listener.onAutocompleteError(new ApiRequestError(ApiRequestError.MALFORMED_URL_EXCEPTION, "MalformedURLException:"+e.getMessage()));
					} catch (IOException e) {
						e.printStackTrace();
						listener.onAutocompleteError(new ApiRequestError(ApiRequestError.IOEXCEPTION, "IOException:"+e.getMessage()));
					} catch (JSONException e) {
						e.printStackTrace();
						listener.onAutocompleteError(new ApiRequestError(ApiRequestError.JSON_EXCEPTION, "JSONException:"+e.getMessage()));
					} catch (HttpErrorException e) {
						e.printStackTrace();
						// Codes below ApiRequestError.HTTP_SERVER_ERROR are reported as
						// HTTP_CLIENT_ERROR and the rest as HTTP_SERVER_ERROR, so that constant
						// also serves as the dividing status code.
						int errorCode = e.getHttpErrorCode()<ApiRequestError.HTTP_SERVER_ERROR ? ApiRequestError.HTTP_CLIENT_ERROR : ApiRequestError.HTTP_SERVER_ERROR;
						listener.onAutocompleteError(new ApiRequestError(errorCode, e.getMessage()));
					}
				}
			}
		});
		_thread.start();
		
	}
	
	public static void autoCompleteAirportNameWithListener(final OnAutocompleteListener listener, final String nameStub) {
	    
	    if ((!AppEnvironment.getInstance().isOnline())&&(listener != null)) {
	        listener.onAutocompleteError(new ApiRequestError(ApiRequestError.CONNECTION_ERROR));
	        return;
	    }
	    
	    //we only want to keep one search alive asyncronically
	    if (_thread!=null) _thread.interrupt();
	    
	    _thread = new Thread(_threadGroup, new Runnable() {
	        @Override
	        public void run() {
	            List<Place> airports;
	            if (listener != null) {
	                try {
	                    airports = autocompleteAirportName(nameStub);
	                    if (airports == null) {
	                        listener.onAutocompleteError(new ApiRequestError(ApiRequestError.GENERIC_ERROR));
	                    } else {
	                        listener.onAutocompleteReady(airports, nameStub);
	                    }
	                } catch (MalformedURLException e) {
	                    e.printStackTrace();
	                    listener.onAutocompleteError(new ApiRequestError(ApiRequestError.MALFORMED_URL_EXCEPTION, "MalformedURLException:"+e.getMessage()));
	                } catch (IOException e) {
	                    e.printStackTrace();
	                    listener.onAutocompleteError(new ApiRequestError(ApiRequestError.IOEXCEPTION, "IOException:"+e.getMessage()));
	                } catch (JSONException e) {
	                    e.printStackTrace();
	                    listener.onAutocompleteError(new ApiRequestError(ApiRequestError.JSON_EXCEPTION, "JSONException:"+e.getMessage()));
	                } catch (HttpErrorException e) {
	                    e.printStackTrace();
	                    int errorCode = e.getHttpErrorCode()<ApiRequestError.HTTP_SERVER_ERROR ? ApiRequestError.HTTP_CLIENT_ERROR : ApiRequestError.HTTP_SERVER_ERROR;
	                    // Unlike the city variant, the message here is prefixed with
	                    // "HttpErrorException:".
	                    listener.onAutocompleteError(new ApiRequestError(errorCode, "HttpErrorException:"+e.getMessage()));
	                }
	            }
	        }
	    });
	    _thread.start();
	    
	}
	
	private static PlaceType getPlaceType(String typeId) {
		// Matching is case-insensitive, and any unknown type maps to CITY, as does the "city"
		// default used when the field is absent.
		switch (typeId.toLowerCase()) {
		case "city": return PlaceType.CITY;
		case "airport": return PlaceType.AIRPORT;
		case "coast": return PlaceType.COAST;
		case "ski": return PlaceType.SKI;
		case "ski_resort": return PlaceType.SKI_RESORT;
		case "hotel": return PlaceType.HOTEL;
		case "apartment": return PlaceType.APARTMENT;
		default: return PlaceType.CITY;
		}
		
	}
	
}
