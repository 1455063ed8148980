package com.taldero.flights.parser;

import com.taldero.flights.model.FlightJourney;
import com.taldero.json.parser.ModelArrayParser;

/**
 * Parses the journeys of a service: the outbound first, then the inbound if any.
 */
public class FlightJourneysParser extends ModelArrayParser<FlightJourney> {

    public FlightJourneysParser() {
        // Each array element is read by FlightJourneyParser.
        super(new FlightJourneyParser());
    }
}
