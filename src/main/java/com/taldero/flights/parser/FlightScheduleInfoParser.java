/*
 * Parses a departure or arrival point: the date-time kept as raw text, and the nested airport when
 * it is present. The option and segment parsers use it for both ends of a flight.
 */
package com.taldero.flights.parser;

import com.taldero.flights.model.FlightScheduleInfo;
import com.taldero.json.parser.JsonObjectParser;

import org.json.JSONException;
import org.json.JSONObject;

public class FlightScheduleInfoParser extends JsonObjectParser<FlightScheduleInfo> {

    @Override
    public FlightScheduleInfo parse(JSONObject object) throws JSONException {

        FlightScheduleInfo scheduleInfo = new FlightScheduleInfo();
        // Stored as the unparsed string from the JSON, not converted to a date type.
        scheduleInfo.setDateTime(getString(object, "dateTime"));

        JSONObject objNode = getJSONObject(object, "airport");
        if (objNode != null) {
            FlightAirportParser airportParser = new FlightAirportParser();
            scheduleInfo.setAirport(airportParser.parse(objNode));
        }
        return scheduleInfo;
    }
}
