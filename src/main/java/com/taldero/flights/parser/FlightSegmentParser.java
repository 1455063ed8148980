/*
 * Fills a FlightSegment from one segment JSON object: its id, transport type, airlines, schedules,
 * baggage text, durations, technical stops and transport model. Nested objects go through their
 * own parsers and are skipped when absent, so those fields stay null.
 */
package com.taldero.flights.parser;

import com.taldero.flights.model.FlightSegment;
import com.taldero.json.parser.JsonObjectParser;

import org.json.JSONException;
import org.json.JSONObject;

public class FlightSegmentParser extends JsonObjectParser<FlightSegment> {

    @Override
    public FlightSegment parse(JSONObject object) throws JSONException {

        FlightSegment segment = new FlightSegment();

        JSONObject objNode;

        segment.setId(getString(object, "segmentId"));
        segment.setType(getString(object, "transportType"));

        // One airline parser serves both the marketing and operating airline fields, since each
        // parse returns a new object.
        FlightAirlineParser airlineParser = new FlightAirlineParser();
        objNode = getJSONObject(object, "airline");
        if (objNode != null) {
            segment.setAirline(airlineParser.parse(objNode));
        }

        objNode = getJSONObject(object, "operatorAirline");
        if (objNode != null) {
            segment.setOperatorAirline(airlineParser.parse(objNode));
        }

        // One schedule parser is reused for departure and arrival in the same way.
        FlightScheduleInfoParser scheduleInfoParser = new FlightScheduleInfoParser();

        objNode = getJSONObject(object, "departureInfo");
        if (objNode != null) {
            segment.setDepartureInfo(scheduleInfoParser.parse(objNode));
        }

        objNode = getJSONObject(object, "arrivalInfo");
        if (objNode != null) {
            segment.setArrivalInfo(scheduleInfoParser.parse(objNode));
        }

        segment.setBaggageDescription(getString(object, "baggageDescription"));
        segment.setDuration(getInteger(object, "durationSeconds"));
        // Read with getInt into the segment's primitive field, in seconds as the key name says.
        segment.setScaleDuration(getInt(object, "scaleDurationSeconds"));

        objNode = getJSONObject(object, "technicalStops");
        if (objNode != null) {
            FlightTechnicalStopsParser technicalStopsParser = new FlightTechnicalStopsParser();
            segment.setTechnicalStops(technicalStopsParser.parse(objNode));
        }

        // The transport model is set only when the key exists and is not a JSON null; otherwise
        // the field stays null.
        if (!object.isNull("transportModel")) {
            segment.setTransportModel(getString(object, "transportModel"));
        }

        return segment;
    }

}
