/*
 * Builds a FlightSegmentLocation from a segment endpoint object: four strings (city, IATA code,
 * airport, terminal) plus the nested "date" object parsed by DateInfoParser.
 */
package com.taldero.purchase.parser;

import com.taldero.json.parser.JsonObjectParser;
import com.taldero.purchase.model.DateInfo;
import com.taldero.purchase.model.FlightSegmentLocation;

import org.json.JSONException;
import org.json.JSONObject;

public class FlightSegmentLocationParser extends JsonObjectParser<FlightSegmentLocation> {
    @Override
    public FlightSegmentLocation parse(JSONObject json) throws JSONException {

        String city = getString(json, "city");
        String iata = getString(json, "iata");
        String airport = getString(json, "airport");
        String terminal = getString(json, "terminal");
        // The nested "date" is the only object an endpoint carries; DateInfoParser turns it into a
        // timestamp plus formatted date and time.
        DateInfo date = new DateInfoParser().parse(getJSONObject(json, "date"));

        return new FlightSegmentLocation(city, iata, airport, terminal, date);
    }
}
