package com.taldero.generic.model;

import com.taldero.hotel.model.HotelReviewsList;

/**
 * Both callbacks echo hotelId so replies for different hotels can be told apart.
 */
public interface HotelReviewListener {
	/**
	 * Return Hotel Review List
	 * @param hotelId the hotel the reviews were requested for
	 * @param reviews
	 */
	void onHotelReviesDownloadComplete(int hotelId, HotelReviewsList reviews);

	/**
	 * Return Error 
	 * @param hotelId the hotel the reviews were requested for
	 * @param error
	 */
	void onError(int hotelId, ApiRequestError error);
}
