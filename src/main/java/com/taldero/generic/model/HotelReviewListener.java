package com.taldero.generic.model;

import com.taldero.hotel.model.HotelReviewsList;

public interface HotelReviewListener {
	/**
	 * Return Hotel Review List
	 * @param reviews
	 */
	void onHotelReviesDownloadComplete(HotelReviewsList reviews);

	/**
	 * Return Error 
	 * @param error
	 */
	void onError(ApiRequestError error);
}
