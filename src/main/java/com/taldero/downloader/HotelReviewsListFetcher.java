/*
 * Downloads the review list for one hotel from the hotels.reviews endpoint. request sends the
 * locale and the hotel id as path arguments and parses a JSON object with HotelReviewsListParser,
 * letting exceptions escape. requestWithListener checks connectivity and then runs request on a
 * new thread. It reports null results, API errors, exceptions and success to the listener, each
 * time with the hotel id.
 */
package com.taldero.downloader;

import com.taldero.generic.model.ApiRequestError;
import com.taldero.generic.model.AppEnvironment;
import com.taldero.generic.model.HotelReviewListener;
import com.taldero.generic.model.HttpErrorException;
import com.taldero.hotel.model.HotelReviewsList;
import com.taldero.hotel.parser.HotelReviewsListParser;

import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

public class HotelReviewsListFetcher {
	private static final String END_POINT 	= "hotels.reviews";

	private final ThreadGroup _threadGroup = new ThreadGroup("hotelReviewsGroup");
	
	public HotelReviewsList request(Integer iHotelId) throws IOException, JSONException,HttpErrorException{
		PublicApiQuery query = new  PublicApiQuery(END_POINT);
		// Path arguments in order: the literal reviews, the current locale, then the hotel id.
		query.addRestArguments("reviews", AppEnvironment.getInstance().getTalderoLocale(), iHotelId.toString());

		HotelReviewsList result = null;
		
		HotelReviewsListParser parser = new HotelReviewsListParser();
		// A body that is not a JSON object yields null, and request returns null without parsing.
		JSONObject json = (JSONObject) JSONDownloader.getJSONObjectFromQuery(query);
		if(json!=null){
			result = parser.parse(json);
		}

		return result;
	}

	public void requestWithListener(final Integer iHotelId, final HotelReviewListener listener){
		if(!AppEnvironment.getInstance().isOnline() && listener != null){
			listener.onError(iHotelId, new ApiRequestError(ApiRequestError.CONNECTION_ERROR));
			return;
		}
		Thread thread = new Thread(_threadGroup, new Runnable(){
			@Override
			public void run() {
				if(listener!=null){
					try {
						HotelReviewsList result = request(iHotelId);
						if(result==null){
							listener.onError(iHotelId, new ApiRequestError(ApiRequestError.GENERIC_ERROR));
						}else if(result.isError()){
							// An error flagged in the parsed list is reported as API_ERROR with
							// the list's own description.
							listener.onError(iHotelId, new ApiRequestError(ApiRequestError.API_ERROR, result.getErrorDesc()));
						}else{
							listener.onHotelReviesDownloadComplete(iHotelId, result);
						}

					} catch (MalformedURLException e){
						// This clause comes before IOException because MalformedURLException is a
						// subclass of it; the reverse order would not compile.
						e.printStackTrace();
						listener.onError(iHotelId, new ApiRequestError(ApiRequestError.MALFORMED_URL_EXCEPTION,"MalformedURLException:"+e.getMessage()));

					} catch (IOException e) {
						e.printStackTrace();
						listener.onError(iHotelId, new ApiRequestError(ApiRequestError.IOEXCEPTION, "IOException:"+e.getMessage()));

					}catch (JSONException e) {
						e.printStackTrace();
						listener.onError(iHotelId, new ApiRequestError(ApiRequestError.JSON_EXCEPTION, "JSONException:"+e.getMessage()));

					}catch (HttpErrorException e) {
						e.printStackTrace();
						listener.onError(iHotelId, new ApiRequestError(e));

					}
				}

			}
		});
		//Start the get data thread
		thread.start();
	}
	
}
