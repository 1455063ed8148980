package com.taldero.flights.parser;

import com.taldero.flights.model.FlightService;
import com.taldero.json.parser.ModelArrayParser;

/**
 * Parses the services array of an availability, keeping its order.
 */
public class FlightServicesParser extends ModelArrayParser<FlightService> {

    public FlightServicesParser() {
        // Each array element is read by FlightServiceParser.
        super(new FlightServiceParser());
    }
}
