/*
 * Departure or arrival point of a flight option: the airport plus the date and time, kept as the
 * raw string.
 */
package com.taldero.flights.model;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class FlightScheduleInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private String _dateTime;
	private FlightAirport _airport;
	
	/**
	 * Two patterns: 12-hour with an AM/PM marker in the US locale, and 24-hour in the default
	 * locale.
	 */
	final DateFormat formatterUS = new SimpleDateFormat("yyyy-MM-dd hh:mm aa", Locale.US);
	final DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public String getDateTimeString() {
		return _dateTime;
	}

	public void setDateTime(String _dateTime) {
		this._dateTime = _dateTime;
	}

	public FlightAirport getAirport() {
		return _airport;
	}

	public void setAirport(FlightAirport _airport) {
		this._airport = _airport;
	}
}
