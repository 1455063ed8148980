/*
 * Serializable holder for one leg of a flight, filled by FlightSegmentParser. It holds the
 * marketing and operating airlines, the departure and arrival schedules, baggage text, vehicle
 * model, durations and technical stops. It has plain accessors with no validation, so any field
 * the parser skips stays null, or 0 for the primitive field.
 */
package com.taldero.flights.model;

import java.io.Serializable;

public class FlightSegment implements Serializable {

    private static final long serialVersionUID = 1L;

    private String _segmentId;
    /**
     * Filled from the JSON field "transportType", not from a field named "type".
     */
    private String _type;
    private FlightAirline _airline;
    /**
     * Filled from "operatorAirline" and kept apart from _airline, so the carrier that operates the
     * leg can differ from the one that sells it.
     */
    private FlightAirline _operatorAirline;
    private FlightScheduleInfo _departureInfo;
    private FlightScheduleInfo _arrivalInfo;
    private String _baggageDescription;
    private String _transportModel;

    /**
     * Filled from "durationSeconds". It is a boxed Integer, so it can hold null as well as a
     * number.
     */
    private Integer _duration;
    /**
     * A primitive filled from "scaleDurationSeconds"; it reads 0 when never set.
     */
    private int _scaleDuration; //Time between stops
    private FlightTechnicalStops _technicalStops;

    public String getId() {
        return _segmentId;
    }

    public void setId(String id) {
        _segmentId = id;
    }

    public String getType() {
        return _type;
    }

    public void setType(String type) {
        _type = type;
    }

    public FlightAirline getAirline() {
        return _airline;
    }

    public void setAirline(FlightAirline airline) {
        _airline = airline;
    }

    public FlightAirline getOperatorAirline() {
        return _operatorAirline;
    }

    public void setOperatorAirline(FlightAirline airline) {
        _operatorAirline = airline;
    }

    public FlightScheduleInfo getDepartureInfo() {
        return _departureInfo;
    }

    public void setDepartureInfo(FlightScheduleInfo departureInfo) {
        _departureInfo = departureInfo;
    }

    public FlightScheduleInfo getArrivalInfo() {
        return _arrivalInfo;
    }

    public void setArrivalInfo(FlightScheduleInfo arrivalInfo) {
        _arrivalInfo = arrivalInfo;
    }

    public String getBaggageDescription() {
        return _baggageDescription;
    }

    public void setBaggageDescription(String baggageDescription) {
        _baggageDescription = baggageDescription;
    }

    public Integer getDuration() {
        return _duration;
    }

    public void setDuration(Integer duration) {
        _duration = duration;
    }

    public int getScaleDuration() {
        return _scaleDuration;
    }

    public void setScaleDuration(int scaleDuration) {
        _scaleDuration = scaleDuration;
    }

    public FlightTechnicalStops getTechnicalStops() {
        return _technicalStops;
    }

    public void setTechnicalStops(FlightTechnicalStops stops) {
        _technicalStops = stops;
    }

    public String getTransportModel() {
        return _transportModel;
    }

    public void setTransportModel(String transportModel) {
        _transportModel = transportModel;
    }
}
