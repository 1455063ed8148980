/*
 * Parses the top level of an availability response. It reads the error fields first, and only when
 * there is no error id does it read the url, the service list and the options map keyed by option
 * id. The services and options are handed to their own array parsers.
 */
package com.taldero.flights.parser;

import com.taldero.flights.model.FlightAvailability;
import com.taldero.json.parser.JsonObjectParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlightAvailabilityParser extends JsonObjectParser<FlightAvailability> {

    @Override
    public FlightAvailability parse(JSONObject object) throws JSONException {

        FlightAvailability availability = new FlightAvailability();

        availability.setError(getInteger(object, "errorId"));
        availability.setErrorDesc(getString(object, "errorDesc"));

        // When an errorId is present, the payload is skipped, so the url, services and options all
        // stay unset.
        if (availability.getError() == null) {

            availability.setUrl(getString(object, "url"));

            //services
            FlightServicesParser servicesParser = new FlightServicesParser();
            JSONArray arrayNode = getJSONArray(object, "services");
            // A missing array leaves the field unset instead of storing an empty collection.
            if (arrayNode != null) {
                availability.setServices(servicesParser.parse(arrayNode));
            }

            //options
            FlightOptionsParser optionsParser = new FlightOptionsParser();
            arrayNode = getJSONArray(object, "options");
            if (arrayNode != null) {
                availability.setOptions(optionsParser.parse(arrayNode));
            }
        }
        return availability;
    }

}
