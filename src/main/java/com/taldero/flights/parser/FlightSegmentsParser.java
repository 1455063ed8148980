package com.taldero.flights.parser;

import com.taldero.flights.model.FlightSegment;
import com.taldero.json.parser.ModelArrayParser;

/**
 * Parses the segments array of an option, keeping its order.
 */
public class FlightSegmentsParser extends ModelArrayParser<FlightSegment> {

    public FlightSegmentsParser() {
        // Each array element is read by FlightSegmentParser.
        super(new FlightSegmentParser());
    }
}
