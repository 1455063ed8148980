/*
 * Receives a hotel search outcome: the HotelAvailability result, or an ApiRequestError.
 */
package com.taldero.generic.model;

import com.taldero.hotel.model.HotelAvailability;

public interface HotelAvailabilityListener {
	void onHotelSearchCompleted(HotelAvailability hotelAvailability);
	void onHotelSearchError(ApiRequestError error);
}
