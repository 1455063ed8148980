package com.taldero.hotel.parser;

import com.taldero.hotel.model.Coordinates;
import com.taldero.json.parser.JsonObjectParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads {latitude, longitude}; a missing value stays null, and a null object gives null.
 */
public class CoordinatesParser extends JsonObjectParser<Coordinates> {

	@Override
	public Coordinates parse(JSONObject object) throws JSONException {
		if (object == null) return null;
		Coordinates coordinates = new Coordinates();
		// A present value that is not a number throws JSONException.
		coordinates.setLat(object.isNull(Coordinates.LAT) ? null : object.getDouble(Coordinates.LAT));
		coordinates.setLon(object.isNull(Coordinates.LON) ? null : object.getDouble(Coordinates.LON));
		return coordinates;
	}
}
