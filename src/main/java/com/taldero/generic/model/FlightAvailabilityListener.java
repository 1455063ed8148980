/*
 * Receives the outcome of a flight search: the FlightAvailability on success, or an
 * ApiRequestError on failure.
 */
package com.taldero.generic.model;

import com.taldero.flights.model.FlightAvailability;

public interface FlightAvailabilityListener {
	void onFlightSearchCompleted(FlightAvailability flightAvailability);
	void onFlightSearchError(ApiRequestError error);
}
