/*
 * Reads a journey's numeric id and the option ids listed under "options", which are parsed by
 * FlightOptionIdsParser. The ids are strings, in the same form that FlightOptionsParser uses as
 * map keys.
 */
package com.taldero.flights.parser;

import com.taldero.flights.model.FlightJourney;
import com.taldero.json.parser.JsonObjectParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlightJourneyParser extends JsonObjectParser<FlightJourney> {

    @Override
    public FlightJourney parse(JSONObject object) throws JSONException {

        FlightJourney flightJourney = new FlightJourney();

        flightJourney.setId(getInt(object, "journeyId"));

        JSONArray arrayNode = getJSONArray(object, "options");

        FlightOptionIdsParser optionIdsParser = new FlightOptionIdsParser();

        // Without an "options" array the journey's option ids stay unset, not empty.
        if (arrayNode != null) {
            flightJourney.setOptionIds(optionIdsParser.parse(arrayNode));
        }

        return flightJourney;
    }
}
