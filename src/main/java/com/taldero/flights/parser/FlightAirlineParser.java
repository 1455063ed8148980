/*
 * Maps an airline JSON object's "iataCode", "name" and "logo" fields onto a new FlightAirline. The
 * option and segment parsers use it for both the marketing airline and the operating airline.
 */
package com.taldero.flights.parser;

import com.taldero.flights.model.FlightAirline;
import com.taldero.json.parser.JsonObjectParser;

import org.json.JSONException;
import org.json.JSONObject;

public class FlightAirlineParser extends JsonObjectParser<FlightAirline> {

    @Override
    public FlightAirline parse(JSONObject object) throws JSONException {

        FlightAirline airline = new FlightAirline();

        airline.setCode(getString(object, "iataCode"));
        airline.setName(getString(object, "name"));
        airline.setLogoUrl(getString(object, "logo"));

        return airline;
    }
}
