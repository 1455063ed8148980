/*
 * Parses one passenger-type price line: the passenger type, the number of passengers, the fare and
 * taxes per passenger, and the total without the fee.
 */
package com.taldero.flights.parser;

import com.taldero.flights.model.FlightPassengerPrice;
import com.taldero.json.parser.JsonObjectParser;

import org.json.JSONException;
import org.json.JSONObject;

public class FlightPassengerInfoParser extends JsonObjectParser<FlightPassengerPrice> {

    @Override
    public FlightPassengerPrice parse(JSONObject object) throws JSONException {

        FlightPassengerPrice passengersInfo = new FlightPassengerPrice();

        passengersInfo.setType(getString(object, "type"));

        passengersInfo.setNum(getInt(object, "numPassengers"));
        // This amount and the taxes on the next line are per passenger, not totals for the group.
        passengersInfo.setFlightPrice(getFloat(object, "unitAmountPerPassenger"));
        passengersInfo.setTaxesPrice(getFloat(object, "taxesAmountPerPassenger"));
        // Read from "totalAmountWithoutFee", so the fee is not included here.
        passengersInfo.setTotalPrice(getFloat(object, "totalAmountWithoutFee"));

        return passengersInfo;
    }
}
