/*
 * Maps an airport JSON object onto a new FlightAirport: its IATA code, name and country, plus a
 * terminal when one is given.
 */
package com.taldero.flights.parser;

import com.taldero.flights.model.FlightAirport;
import com.taldero.json.parser.JsonObjectParser;

import org.json.JSONException;
import org.json.JSONObject;

public class FlightAirportParser extends JsonObjectParser<FlightAirport> {

    @Override
    public FlightAirport parse(JSONObject object) throws JSONException {

        FlightAirport airport = new FlightAirport();

        airport.setCode(getString(object, "iataCode"));
        airport.setName(getString(object, "name"));
        airport.setCountry(getString(object, "country"));
        // isNull is true for a missing key or a JSON null, so the terminal stays unset in both
        // cases. toString accepts a number as well as text.
        if (!object.isNull("terminal")) {
            airport.setTerminal(object.get("terminal").toString());
        }
        return airport;
    }
}
