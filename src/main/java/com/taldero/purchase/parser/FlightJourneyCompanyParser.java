/*
 * Reads a carrier's "name", "iata" code and "checkinUrl" into a FlightJourneyCompany;
 * FlightServiceItemParser calls it only when the journey JSON yields a non-null "company" object.
 */
package com.taldero.purchase.parser;

import com.taldero.json.parser.JsonObjectParser;
import com.taldero.purchase.model.FlightJourneyCompany;

import org.json.JSONException;
import org.json.JSONObject;

public class FlightJourneyCompanyParser extends JsonObjectParser<FlightJourneyCompany> {
    @Override
    public FlightJourneyCompany parse(JSONObject json) throws JSONException {
        String name = getString(json, "name");
        String iata = getString(json, "iata");
        String checkinUrl = getString(json, "checkinUrl");

        return new FlightJourneyCompany(name, iata, checkinUrl);
    }
}
