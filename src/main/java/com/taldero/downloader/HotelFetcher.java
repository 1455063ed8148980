/*
 * Fetches hotel availability for a search from the hotels.availability endpoint. request builds
 * the query from the search's place, device, locale, occupancy, check-in date and nights, then
 * runs it synchronously. It returns a HotelAvailability that carries either the parsed results or
 * an error code and description. requestWithListener runs request on a new thread and turns the
 * outcome into a listener callback.
 */
package com.taldero.downloader;

import com.taldero.generic.model.ApiRequestError;
import com.taldero.generic.model.AppEnvironment;
import com.taldero.generic.model.HotelAvailabilityListener;
import com.taldero.generic.model.HttpErrorException;
import com.taldero.generic.model.Place;
import com.taldero.hotel.model.HotelAvailability;
import com.taldero.hotel.model.HotelSearch;
import com.taldero.hotel.parser.HotelAvailabilityParser;

import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

public class HotelFetcher {
	private static final String END_POINT 	= "hotels.availability";

	/**
	 * One group per instance, unlike the static group in Geocoder.
	 */
	private final ThreadGroup _threadGroup = new ThreadGroup("hotelFetcherGroup");

	public HotelAvailability request(final HotelSearch hs){
		PublicApiQuery query = new  PublicApiQuery(END_POINT);
		Place place = hs.getPlace();

		// The location comes from the geo id, then the name, then the coordinates; a place with
		// none of these sends no location parameter.
		if(place.getGeoId()!=0){
			query.addParameter("geounit_code", place.getGeoId());
		}else if (place.getGeoName()!=null) {
			final String cityName;
			String geoName = place.getGeoName();
			// Only the text before the first comma is sent, so "Paris, France" becomes "Paris".
			if (geoName.contains(",")){
				int posComma = geoName.indexOf(",");
				cityName = geoName.substring(0, posComma);
			}else{
				cityName = place.getGeoName();
			}

			query.addParameter("location_name", cityName);
		}else if(place.getCoordinates()!=null){
			query.addParameter("lat", place.getCoordinates().getLat().doubleValue());
			query.addParameter("lon", place.getCoordinates().getLon().doubleValue());
		}

		query.addParameter("d", AppEnvironment.getInstance().getDeviceType());
		// The locale is upper-cased, for example "es" becomes "ES".
		query.addParameter("language_code", AppEnvironment.getInstance().getTalderoLocale().toUpperCase());
		query.addParameter("occupancy", hs.getOccupancyJson());

		query.addParameter("checkin", hs.getDateInString());
		query.addParameter("nights", hs.getNumNights());

		// This object takes the error fields when the download fails or returns no object; a
		// parser result replaces it.
		HotelAvailability hotelAvailability = new HotelAvailability();
		
		try {
			JSONObject json = (JSONObject) JSONDownloader.getJSONObjectFromQuery(query);
			if(json == null){
				hotelAvailability.setError(ApiRequestError.GENERIC_ERROR);
				hotelAvailability.setErrorDesc("Unknown error: Downloader returned NULL");
			}else{
				HotelAvailabilityParser hap = new HotelAvailabilityParser();
				HotelAvailability result = hap.parse(json);

				if(result==null){
					hotelAvailability = HotelAvailability.createError(ApiRequestError.GENERIC_ERROR, "Unknown error: Parsing Availability returned NULL");
				}else if(result.isError()){
					// Any API error is reported as 5; the service's description is kept only when
					// its own code was 3 or less.
					if(result.getError()>3){
						result.setErrorDesc("Unknown API error");
					}
					// The service's own code is overwritten, so the caller sees only API_ERROR.
					result.setError(ApiRequestError.API_ERROR);
					hotelAvailability = result;
				}else{
					// A successful result is initialised with the searched place before it is
					// returned.
					result.init(hs.getPlace());
					hotelAvailability = result;
				}
			}

		} catch (MalformedURLException e){
			// MalformedURLException must be caught before its superclass IOException, or that
			// clause would not compile; each exception type maps to its own code, with the message
			// kept in the description.
			e.printStackTrace();
			hotelAvailability.setError(ApiRequestError.MALFORMED_URL_EXCEPTION);
			hotelAvailability.setErrorDesc("MalformedURLException:"+e.getMessage());

		} catch (IOException e) {
			e.printStackTrace();
			hotelAvailability.setError(ApiRequestError.IOEXCEPTION);
			hotelAvailability.setErrorDesc("IOException:"+e.getMessage());
			
		}catch (JSONException e) {
			e.printStackTrace();
			hotelAvailability.setError(ApiRequestError.JSON_EXCEPTION);
			hotelAvailability.setErrorDesc("JSONException:"+e.getMessage());

		}catch (HttpErrorException e) {
			e.printStackTrace();
			hotelAvailability.setError(ApiRequestError.GENERIC_ERROR);
			hotelAvailability.setErrorDesc("HttpErrorException: responseCode="+e.getHttpErrorCode());

		}

		// The search is attached on every path that reaches here, error or success.
		hotelAvailability.setSearcher(hs);
		
		return hotelAvailability;
	}

	/**
	 * Callbacks run on the new thread; with a null listener no request is made.
	 */
	public void requestWithListener(final HotelSearch hs, final HotelAvailabilityListener listener){
		Thread thread = new Thread(_threadGroup, new Runnable(){
			@Override
			public void run() {
				if(listener!=null){
					HotelAvailability result = request(hs);
					if(result==null){
						listener.onHotelSearchError(new ApiRequestError(ApiRequestError.GENERIC_ERROR));
					}else if(result.isError()){
						// Passes on whatever code request stored, together with its description.
						listener.onHotelSearchError(new ApiRequestError(result.getError().intValue(),result.getErrorDesc()));
					}else{
						listener.onHotelSearchCompleted(result);
					}
				}

			}
		});
		//Start the get data thread
		thread.start();
	}
}
