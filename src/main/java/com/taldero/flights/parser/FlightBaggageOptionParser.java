/*
 * Parses one extra baggage option. The piece count is read as an int, while the price and weight
 * are kept as the strings the service sends.
 */
package com.taldero.flights.parser;

import com.taldero.flights.model.FlightBaggageOption;
import com.taldero.json.parser.JsonObjectParser;

import org.json.JSONException;
import org.json.JSONObject;

public class FlightBaggageOptionParser extends JsonObjectParser<FlightBaggageOption> {

    @Override
    public FlightBaggageOption parse(JSONObject object) throws JSONException {

        FlightBaggageOption baggageOption = new FlightBaggageOption();

        baggageOption.setNumPieces(getInt(object, "numPieces"));
        baggageOption.setPrice(getString(object, "price"));
        baggageOption.setWeight(getString(object, "weight"));
        return baggageOption;
    }
}
