/*
 * Maps a technical-stops JSON object onto FlightTechnicalStops: the stop count, the stop details
 * text and its label, each read by key through the inherited getters with no nested parsing.
 */
package com.taldero.flights.parser;

import com.taldero.flights.model.FlightTechnicalStops;
import com.taldero.json.parser.JsonObjectParser;

import org.json.JSONException;
import org.json.JSONObject;

public class FlightTechnicalStopsParser extends JsonObjectParser<FlightTechnicalStops> {
	
	private static final String NUM_STOPS = "numStops";
	private static final String LOCATIONS = "stopDetails";
	private static final String LOCATIONS_LABEL = "stopDetailsLbl";
	
	@Override
	public FlightTechnicalStops parse(final JSONObject jObj) throws JSONException {
		final FlightTechnicalStops stops = new FlightTechnicalStops();
		
		stops.setNum(getInt(jObj, NUM_STOPS));
		stops.setDetails(getString(jObj, LOCATIONS));
		stops.setDetailsLabel(getString(jObj, LOCATIONS_LABEL));
		
		return stops;
	}
	
}
