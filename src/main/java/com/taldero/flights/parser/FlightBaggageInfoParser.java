/*
 * Builds baggage info from JSON: the number of included bags, and a list of extra baggage options
 * parsed one by one by FlightBaggageOptionParser in array order.
 */
package com.taldero.flights.parser;

import com.taldero.flights.model.FlightBaggageInfo;
import com.taldero.flights.model.FlightBaggageOption;
import com.taldero.json.parser.JsonObjectParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlightBaggageInfoParser extends JsonObjectParser<FlightBaggageInfo> {

    @Override
    public FlightBaggageInfo parse(JSONObject object) throws JSONException {

        FlightBaggageInfo baggageInfo = new FlightBaggageInfo();

        // A missing or null "bggIncluded" is stored as 0, so the included count is always set to a
        // number.
        if (!object.isNull("bggIncluded")) {
            baggageInfo.setBaggageIncluded(getInt(object, "bggIncluded"));
        } else {
            baggageInfo.setBaggageIncluded(0);
        }

        // Without "bggOptions" the options stay unset. An empty array still produces an empty
        // list.
        JSONArray arrayNode = getJSONArray(object, "bggOptions");
        if (arrayNode != null) {
            ArrayList<FlightBaggageOption> options = new ArrayList<>();
            FlightBaggageOptionParser optionParser = new FlightBaggageOptionParser();
            for (int i = 0; i < arrayNode.length(); i++) {

                JSONObject o = arrayNode.getJSONObject(i);
                if (o != null) {
                    options.add(optionParser.parse(o));
                }
            }
            baggageInfo.setBaggageOptions(options);
        }
        return baggageInfo;
    }
}
