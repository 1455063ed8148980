package com.taldero.hotel.parser;

import com.taldero.hotel.model.HotelPicture;
import com.taldero.json.parser.JsonObjectParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A picture without an address gives null, so array parsing leaves it out.
 */
public class HotelPictureParser extends JsonObjectParser<HotelPicture> {

	@Override
	public HotelPicture parse(JSONObject object) throws JSONException {
		// An empty address is not null, so it still makes a picture.
		String url = getString(object, HotelPicture.URL);
		return url == null ? null : new HotelPicture(url);
	}
}
