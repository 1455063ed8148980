/*
 * Wraps the "optionId" string of one entry in a journey's option list in a new FlightOptionId.
 */
package com.taldero.flights.parser;

import com.taldero.flights.model.FlightOptionId;
import com.taldero.json.parser.JsonObjectParser;

import org.json.JSONException;
import org.json.JSONObject;

public class FlightOptionIdParser extends JsonObjectParser<FlightOptionId> {

    @Override
    public FlightOptionId parse(JSONObject object) throws JSONException {

        FlightOptionId id = new FlightOptionId();

        id.setId(getString(object, "optionId"));

        return id;
    }

}
