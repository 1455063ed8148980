/*
 * Both callbacks carry the hotel id, so one listener can tell apart picture results for several
 * hotels.
 */
package com.taldero.generic.model;

import com.taldero.hotel.model.HotelPicture;

import java.util.List;

public interface HotelPictureListener {
	void onHotelPicDownloadComplete(int hotelId, List<HotelPicture> pictureList);
	void onError(int hotelId, ApiRequestError error);
}
