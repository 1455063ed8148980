/*
 * Converts an occupancy object with keys "AD", "CH" and "IN" into an ItemOccupancy of adults,
 * children and infants; PackageRoomParser treats a JSONException from here as no occupancy.
 */
package com.taldero.purchase.parser;

import com.taldero.json.parser.JsonObjectParser;
import com.taldero.purchase.model.ItemOccupancy;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemOccupancyParser extends JsonObjectParser<ItemOccupancy> {
	@Override
	public ItemOccupancy parse(JSONObject json) throws JSONException {
		
		int adults = getInt(json, "AD");
		int children = getInt(json, "CH");
		int infants = getInt(json, "IN");
		
		return new ItemOccupancy(adults, children, infants);
	}
}
