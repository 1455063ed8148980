/*
 * Builds a flight availability query from a FlightSearch, downloads it, and parses it into a
 * FlightAvailability that carries either results or an error code and description. request() does
 * not throw: each failure becomes an error set on the returned object. The search is attached to
 * that object except when the origin or destination is rejected before the download.
 * requestWithListener runs request() on a thread in this object's group and routes the result to
 * the error or completion callback.
 */
package com.taldero.downloader;

import com.taldero.flights.model.FlightAvailability;
import com.taldero.flights.model.FlightSearch;
import com.taldero.flights.parser.FlightAvailabilityParser;
import com.taldero.generic.model.ApiRequestError;
import com.taldero.generic.model.AppEnvironment;
import com.taldero.generic.model.FlightAvailabilityListener;
import com.taldero.generic.model.HttpErrorException;
import com.taldero.generic.model.Place;

import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

public class FlightAvailabilityFetcher {
	
	private final static String END_POINT = "flights.availability";
	private final ThreadGroup _threadGroup = new ThreadGroup("flightFetcherGroup");
	
	private final static String TYPE_ONEWAY = "one_way";
	private final static String TYPE_ROUNDTRIP = "roundtrip";
	
	/**
	 * No setup is needed; each call builds its own query and parser.
	 */
	public FlightAvailabilityFetcher() {
	}
	
	public FlightAvailability request(FlightSearch search) {
		
	    //don't check for network connection, this is synchronous
		
		PublicApiQuery query = new PublicApiQuery(END_POINT);
		Place placeFrom, placeTo;
		
		placeFrom = search.getPlace();
		// A non-zero geo id is sent as geounit_code. Otherwise the place name must have at least
		// three characters and is sent as location_name, so geo id 0 with "MAD" passes, while "MA"
		// returns an error without any download.
		if (placeFrom.getGeoId() != 0)
			query.addParameter("geounit_code", placeFrom.getGeoId());
		else {
			String iata = placeFrom.getGeoName();
			if ((iata == null)||(iata.length() < 3))
				return FlightAvailability.createError(ApiRequestError.GENERIC_ERROR, "FlightAvailabilityFetcher: invalid origin place");
			query.addParameter("location_name", iata);
		}
		
		placeTo = search.getPlaceTo();
		// The destination follows the same rule with the _to parameter names.
		if (placeTo.getGeoId() != 0)
			query.addParameter("geounit_code_to", placeTo.getGeoId());
		else {
			String iata = placeTo.getGeoName();
			if ((iata == null)||(iata.length() < 3))
				return FlightAvailability.createError(ApiRequestError.GENERIC_ERROR, "FlightAvailabilityFetcher: invalid destination place");
			query.addParameter("location_name_to", iata);
		}
		
		query.addParameter("d", AppEnvironment.getInstance().getDeviceType());
		query.addParameter("language_code", AppEnvironment.getInstance().getTalderoLocale());
		
		query.addParameter("occupancy", search.getOccupancyJson());
		
		query.addParameter("checkin", search.getDateInString());
		query.addParameter("mode", "app");
		query.addParameter("days", search.getDays());
		// days is always sent, and checkout is added only when days is 0; for example, days 7
		// sends no checkout.
		if (search.getDays() == 0) query.addParameter("checkout", search.getDateOutString());
		query.addParameter("flight_type", search.isOneWay()?TYPE_ONEWAY:TYPE_ROUNDTRIP);
		
		query.addParameter("family_type", 0);
		query.addParameter("resident", "false");
		
		if (search.getFlightClass() != null) {
			query.addParameter("class", search.getFlightClass().toString());
		}
		
		FlightAvailability availability = null;
		JSONObject json;
		try {
			json = (JSONObject) JSONDownloader.getJSONObjectFromQuery(query);
			if (json == null) {
				availability = new FlightAvailability();
				availability.setError(ApiRequestError.GENERIC_ERROR);
				availability.setErrorDesc("Unknown error: Downloader returned NULL");
			} else {
				
				FlightAvailabilityParser parser = new FlightAvailabilityParser();
				availability = parser.parse(json);
				
				if (availability == null) {
					availability = FlightAvailability.createError(ApiRequestError.GENERIC_ERROR, "Unknown error: Parsing Availability returned NULL");
				} else if (availability.isError()) {
					// Codes above 3 get a generic description before the code itself is replaced
					// by API_ERROR, so every API-reported error reaches callers as API_ERROR.
					if (availability.getError() > 3) availability.setErrorDesc("Unknown API error");
					availability.setError(ApiRequestError.API_ERROR);
				} else {
					availability.init();
				}
				
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			// The object is reused if it was assigned before the exception.
			if (availability == null) availability = new FlightAvailability();
			availability.setError(ApiRequestError.MALFORMED_URL_EXCEPTION);
			availability.setErrorDesc("MalformedURLException:"+e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			if (availability == null) availability = new FlightAvailability();
			availability.setError(ApiRequestError.IOEXCEPTION);
			availability.setErrorDesc("IOException:"+e.getMessage());
		} catch (JSONException e) {
			e.printStackTrace();
			if (availability == null) availability = new FlightAvailability();
			availability.setError(ApiRequestError.JSON_EXCEPTION);
			availability.setErrorDesc("JSONException:"+e.getMessage());
		} catch (HttpErrorException e) {
			// HTTP failures are reported as GENERIC_ERROR with the status code in the description,
			// not split into client and server errors.
			e.printStackTrace();
			if (availability == null) availability = new FlightAvailability();
			availability.setError(ApiRequestError.GENERIC_ERROR);
			availability.setErrorDesc("HttpErrorException: responseCode="+e.getHttpErrorCode());
		}
		
		// Reached on every path past the place checks, since each branch and catch leaves
		// availability non-null.
		availability.setSearcher(search);
	    
	    return availability;
	}
	
	
	public void requestWithListener(final FlightSearch search, final FlightAvailabilityListener listener)
	{
		new Thread(_threadGroup, new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					// request() never returns null, but the check keeps the
					// listener safe.
					FlightAvailability result = request(search);
					if (result == null)
					{
					    listener.onFlightSearchError(new ApiRequestError(ApiRequestError.GENERIC_ERROR));
					}
					else if (result.isError())
					{
					    // The listener gets the error code and description copied from the result,
					    // not the FlightAvailability itself.
					    listener.onFlightSearchError(new ApiRequestError(result.getError(), result.getErrorDesc()));
					}
					else
					{				    
						listener.onFlightSearchCompleted(result);
					}
				}
			}
		}).start();
	}
	
	
}
