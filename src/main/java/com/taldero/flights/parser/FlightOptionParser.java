/*
 * Builds one flight option from JSON: the journey and option ids, airline, cabin class, available
 * seats, departure and arrival schedules, duration, date variation, segments and baggage info.
 * Each nested object is handed to its own parser only when present, so a missing sub-object leaves
 * that field unset.
 */
package com.taldero.flights.parser;

import com.taldero.flights.model.FlightOption;
import com.taldero.json.parser.JsonObjectParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlightOptionParser extends JsonObjectParser<FlightOption> {

    @Override
    public FlightOption parse(JSONObject object) throws JSONException {

        FlightOption flightOption = new FlightOption();
        flightOption.setJourneyId(getInt(object, "journeyId"));
        // This id is the key FlightOptionsParser uses to store the option in its map.
        flightOption.setOptionId(getString(object, "optionId"));

        JSONObject objNode;
        JSONArray arrayNode;

        objNode = getJSONObject(object, "airline");
        if (objNode != null) {
            FlightAirlineParser airlineParser = new FlightAirlineParser();
            flightOption.setAirline(airlineParser.parse(objNode));
        }

        flightOption.setClassCode(getString(object, "classCode"));
        flightOption.setClassName(getString(object, "className"));
        flightOption.setNumAvailabileSeats(getInteger(object, "numAvailableSeats"));

        objNode = getJSONObject(object, "arrivalInfo");
        // One schedule parser is reused for arrival and departure. It keeps no state between
        // calls, because each parse builds a new object.
        FlightScheduleInfoParser scheduleParser = new FlightScheduleInfoParser();
        if (objNode != null) {
            flightOption.setArrivalInfo(scheduleParser.parse(objNode));
        }

        objNode = getJSONObject(object, "departureInfo");
        if (objNode != null) {
            flightOption.setDepartureInfo(scheduleParser.parse(objNode));
        }

        // The duration is read from "durationSeconds", the same key the segment parser uses.
        flightOption.setFlightDuration(getInteger(object, "durationSeconds"));
        flightOption.setDateVariation(getInt(object, "dateVariation"));

        FlightSegmentsParser segmentsParser = new FlightSegmentsParser();
        // The whole segments array goes to FlightSegmentsParser; a missing array leaves the
        // segments unset.
        arrayNode = getJSONArray(object, "segments");
        if (arrayNode != null) {
            flightOption.setSegments(segmentsParser.parse(arrayNode));
        }


        // Baggage info is optional, and its parser is created only when the object exists.
        objNode = getJSONObject(object, "baggageInfo");
        if (objNode != null) {
            FlightBaggageInfoParser baggageInfoParser = new FlightBaggageInfoParser();
            flightOption.setBaggageInfo(baggageInfoParser.parse(objNode));
        }
        return flightOption;
    }
}
