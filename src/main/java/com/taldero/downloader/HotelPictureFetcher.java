/*
 * Downloads the picture list for one hotel from the hotels.images endpoint. request builds the
 * REST path from the hotel id and a size list and parses a top-level JSON array into HotelPicture
 * models, letting exceptions escape. requestWithListener checks connectivity, then runs request on
 * a new thread. It maps each outcome, including each exception type, to a listener call that
 * carries the hotel id.
 */
package com.taldero.downloader;

import com.taldero.generic.model.ApiRequestError;
import com.taldero.generic.model.AppEnvironment;
import com.taldero.generic.model.HotelPictureListener;
import com.taldero.generic.model.HttpErrorException;
import com.taldero.hotel.model.HotelPicture;
import com.taldero.hotel.parser.HotelPictureParser;
import com.taldero.json.parser.ModelArrayParser;
import com.taldero.utils.QueryUtil;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class HotelPictureFetcher {
	private static final String END_POINT 	= "hotels.images";
	/**
	 * These size codes are used whenever the caller passes a null size array.
	 */
	private final static int DEFAULT_SIZE[] = {6,7};
	
	private final ThreadGroup _threadGroup = new ThreadGroup("hotelPictureFetcherGroup");
	
	public List<HotelPicture> request(final Integer iHotelId, int[] aiSizes) throws IOException, JSONException,HttpErrorException{
		PublicApiQuery query = new  PublicApiQuery(END_POINT);
		// Path arguments in order: the literal photos, the hotel id, the sizes encoded into one
		// string by QueryUtil, and the literal 1.
		query.addRestArguments("photos", iHotelId.toString(), QueryUtil.intArrayToEncodedString(aiSizes==null?DEFAULT_SIZE:aiSizes),String.valueOf(1));

		List<HotelPicture> result = null;
		
		ModelArrayParser<HotelPicture> parser = new ModelArrayParser<HotelPicture>(new HotelPictureParser());
		// When the body's top level is not a JSON array this gives null, and request then returns
		// null, not an empty list.
		JSONArray json = (JSONArray) JSONDownloader.getJSONArrayFromQuery(query);
		if(json!=null){
			result = parser.parse(json);
		}

		return result;
	}

	public void requestWithListener(final Integer iHotelId, final int[] aiSizes, final HotelPictureListener listener){
		// When offline with a listener, fails at once with a connection error and starts no
		// thread.
		if(!AppEnvironment.getInstance().isOnline() && listener != null){
			listener.onError(iHotelId, new ApiRequestError(ApiRequestError.CONNECTION_ERROR));
			return;
		}
		Thread thread = new Thread(_threadGroup, new Runnable(){
			@Override
			public void run() {
				if(listener!=null){
					try {
						List<HotelPicture> result = request(iHotelId, aiSizes);
						if(result==null){
							listener.onError(iHotelId, new ApiRequestError(ApiRequestError.GENERIC_ERROR));
						}else{
							listener.onHotelPicDownloadComplete(iHotelId, result);
						}

					} catch (MalformedURLException e){
						// MalformedURLException is an IOException, so it must be caught first to
						// get its own error code.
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
						// The error is built from the exception itself rather than from a fixed
						// code.
						listener.onError(iHotelId, new ApiRequestError(e));

					}
				}

			}
		});
		//Start the get data thread
		thread.start();
	}
}
