/*
 * Maps a station JSON object to a TrainLocation made of its city and station strings;
 * TrainServiceItemParser uses it for both ends of a journey.
 */
package com.taldero.purchase.parser;

import com.taldero.json.parser.JsonObjectParser;
import com.taldero.purchase.model.TrainLocation;

import org.json.JSONException;
import org.json.JSONObject;

public class TrainLocationParser extends JsonObjectParser<TrainLocation> {
	@Override
	public TrainLocation parse( JSONObject jsonObject ) throws JSONException {
		String city = getString( jsonObject, "city" );
		String station = getString( jsonObject, "station" );
		return new TrainLocation( city, station );
	}
}
