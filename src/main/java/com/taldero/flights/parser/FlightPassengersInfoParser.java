package com.taldero.flights.parser;

import com.taldero.flights.model.FlightPassengerPrice;
import com.taldero.json.parser.ModelArrayParser;

/**
 * Parses the per-passenger-type price lines of a price detail.
 */
public class FlightPassengersInfoParser extends ModelArrayParser<FlightPassengerPrice> {

    public FlightPassengersInfoParser() {
        // Each array element is read by FlightPassengerInfoParser.
        super(new FlightPassengerInfoParser());
    }
}
