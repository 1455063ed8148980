/*
 * Reads five strings describing a package flight (date, departure and arrival times, flight count
 * and route) into a PackageFlight.
 */
package com.taldero.purchase.parser;

import com.taldero.json.parser.JsonObjectParser;
import com.taldero.purchase.model.PackageFlight;

import org.json.JSONException;
import org.json.JSONObject;

public class PackageFlightParser extends JsonObjectParser<PackageFlight> {
    @Override
    public PackageFlight parse(JSONObject json) throws JSONException {

        String date = getString(json, "date");
        String departTime = getString(json, "depart_time");
        String arriveTime = getString(json, "arrive_time");
        // "num_flights" stays a String here, so any numeric use of it must convert it later.
        String numFlights = getString(json, "num_flights");
        String route = getString(json, "route");

        return new PackageFlight(
                date,
                departTime,
                arriveTime,
                numFlights,
                route
        );
    }
}
