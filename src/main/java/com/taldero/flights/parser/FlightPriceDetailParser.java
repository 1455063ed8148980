/*
 * Parses a price: the total amount, fee, discount, a per-passenger total to display, an "srp"
 * string, and the list of passenger-type price lines built by FlightPassengersInfoParser.
 */
package com.taldero.flights.parser;

import com.taldero.flights.model.FlightPrice;
import com.taldero.json.parser.JsonObjectParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlightPriceDetailParser extends JsonObjectParser<FlightPrice> {

    @Override
    public FlightPrice parse(JSONObject object) throws JSONException {

        FlightPrice price = new FlightPrice();

        price.setTotalPrice(getFloat(object, "totalAmount"));
        price.setTotalFee(getFloat(object, "totalFee"));
        price.setTotalDiscount(getFloat(object, "totalDiscount"));
        price.setTotalPerPassender(getFloat(object, "totalToShowPerPassenger"));

        price.setSrp(getString(object, "srp"));

        //passengers info
        FlightPassengersInfoParser parser = new FlightPassengersInfoParser();
        JSONArray arrayNode = getJSONArray(object, "passengersInfo");

        // Without "passengersInfo" the passenger lines stay unset, not empty.
        if (arrayNode != null) {
            price.setPassengersInfo(parser.parse(arrayNode));
        }

        return price;
    }
}
