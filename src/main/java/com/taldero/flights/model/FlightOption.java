/*
 * One flight option within a journey: airline, cabin class, seat count, departure and arrival
 * schedule, duration, segments and baggage. The stop count and the direct-flight check both come
 * from the segment list. FlightAvailability.init reads the duration, stops and airports of each
 * option to build its filter ranges.
 */
package com.taldero.flights.model;

import java.io.Serializable;
import java.util.ArrayList;

public class FlightOption implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private int _journeyId;
	private String _optionId;
	private FlightAirline _airline;
	private String _classCode;
	private String _className;
	/**
	 * Null when no seat count is known.
	 */
	private Integer _numAvailabileSeats;
	private FlightScheduleInfo _departureInfo;
	private FlightScheduleInfo _arrivalInfo;
	/**
	 * May be null, and FlightAvailability.init then leaves this option out of the duration bounds.
	 */
	private Integer _flightDuration;
	private int _dateVariation;
	private ArrayList<FlightSegment> _segments;
	private FlightBaggageInfo _baggageInfo;
	private boolean _isSelected = false;
	
	public int getJourneyId() {
		return _journeyId;
	}
	
	public void setJourneyId(int id) {
		_journeyId = id;
	}
	
	public String getOptionId() {
		return _optionId;
	}
	
	public void setOptionId(String id) {
		_optionId = id;
	}
	
	public FlightAirline getAirline() {
		return _airline;
	}
	
	public void setAirline(FlightAirline airline) {
		_airline = airline;
	}
	
	public String getClassCode() {
		return _classCode;
	}
	
	public void setClassCode(String code) {
		_classCode = code;
	}
	
	public String getClassName() {
		return _className;
	}
	
	public void setClassName(String className) {
		_className = className;
	}
	
	public Integer getNumAvailabileSeats() {
		return _numAvailabileSeats;
	}
	
	public void setNumAvailabileSeats(Integer seats) {
		_numAvailabileSeats = seats;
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
	
	public Integer getFlightDuration() {
		return _flightDuration;
	}

	public void setFlightDuration(Integer duration) {
		_flightDuration = duration;
	}

	public int getDateVariation() {
		return _dateVariation;
	}

	public void setDateVariation(int dateVariation) {
		_dateVariation = dateVariation;
	}
	
	/**
	 * A flight with n segments has n - 1 stops. For example, three segments mean two stops and one
	 * segment means zero.
	 */
	public int getStops() {
		return _segments.size() - 1;
	}
	
	public ArrayList<FlightSegment> getSegments() {
		return _segments;
	}
	
	public void setSegments(ArrayList<FlightSegment> segments) {
		_segments = segments;
	}

	public FlightBaggageInfo getBaggageInfo() {
		return _baggageInfo;
	}
	
	public void setBaggageInfo(FlightBaggageInfo info) {
		_baggageInfo = info;
	}
	
	public boolean isSelected() {
		return _isSelected;
	}
	
	public void setSelected(boolean selected) {
		_isSelected = selected;
	}
	
	/**
	 * Direct means exactly one segment, which is the same as getStops returning 0.
	 */
	public boolean isDirectFlight()
	{
	    return (_segments.size() == 1);
	}

}
