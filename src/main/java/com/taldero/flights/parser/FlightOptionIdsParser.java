package com.taldero.flights.parser;

import com.taldero.flights.model.FlightOptionId;
import com.taldero.json.parser.ModelArrayParser;

/**
 * Parses the option ids of a journey, keeping its order.
 */
public class FlightOptionIdsParser extends ModelArrayParser<FlightOptionId> {

    public FlightOptionIdsParser() {
        // Each array element is read by FlightOptionIdParser.
        super(new FlightOptionIdParser());
    }
}
