/*
 * Turns the options array into a HashMap keyed by option id, so journeys' option ids can be
 * resolved to full options.
 */
package com.taldero.flights.parser;

import com.taldero.flights.model.FlightOption;
import com.taldero.json.parser.JsonArrayParser;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlightOptionsParser extends JsonArrayParser<HashMap<String, FlightOption>> {

    @Override
    public HashMap<String, FlightOption> parse(JSONArray arrayNode) throws JSONException {

        HashMap<String, FlightOption> options = new HashMap<>();

        FlightOptionParser parser = new FlightOptionParser();
        FlightOption option;
        for (int i = 0; i < arrayNode.length(); i++) {

            JSONObject o = (JSONObject) arrayNode.get(i);
            if (o != null) {

                option = parser.parse((JSONObject) arrayNode.get(i));
                if (option != null) {
                    // When two entries share an id, the later one replaces the earlier: entries
                    // with ids "A" and "A" leave only the second in the map. A null id is a valid
                    // HashMap key.
                    options.put(option.getOptionId(), option);
                }
            }
        }

        return options;
    }

}
