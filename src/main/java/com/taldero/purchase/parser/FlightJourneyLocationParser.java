/*
 * Reads "city" and "iata" from a journey endpoint object into a FlightJourneyLocation;
 * FlightServiceItemParser uses it for both the journey's "from" and "to".
 */
package com.taldero.purchase.parser;

import com.taldero.json.parser.JsonObjectParser;
import com.taldero.purchase.model.FlightJourneyLocation;

import org.json.JSONException;
import org.json.JSONObject;

public class FlightJourneyLocationParser extends JsonObjectParser<FlightJourneyLocation> {
    @Override
    public FlightJourneyLocation parse(JSONObject json) throws JSONException {

        String city = getString(json, "city");
        String iata = getString(json, "iata");

        return new FlightJourneyLocation(city, iata);
    }
}
