/*
 * Filters flight options by time of day. The departure or arrival date string is parsed, and its
 * hour and minute are compared with those of two bound dates, ignoring the day. An option whose
 * date cannot be parsed passes.
 */
package com.taldero.m.lib.utils;

import com.taldero.filtering.flights.IFlightHourFilter;
import com.taldero.flights.model.FlightOption;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class FlightHourFilter implements IFlightHourFilter {
	
	private final Date _minTime;
	private final Date _maxTime;
	private boolean _isDepartureTime = true;
	
	public static final int MIN_TIME_SECONDS = 0;
	/**
	 * This equals 23:59:59, or 86399 seconds. getTimeInSeconds drops seconds, so a 23:59 bound
	 * gives 86340.
	 */
	public static final int MAX_TIME_SECONDS = 23*3600+59*60+59;
	
	private static final int SECONDS_PER_HOUR = 3600;
	private static final int SECONDS_PER_MINUTE = 60;

	public FlightHourFilter(Date minTime, Date maxTime, boolean departureTime) {
		_minTime = minTime;
		_maxTime = maxTime;
		_isDepartureTime = departureTime;
	}

	@Override
	public boolean passesFilter(FlightOption flightOption) {
		boolean passes = true;

		try {
			Date flightDate;
			if (_isDepartureTime) {
				flightDate = DateFormater.parseDate(flightOption.getDepartureInfo().getDateTimeString());
			}
			else {
				flightDate = DateFormater.parseDate(flightOption.getArrivalInfo().getDateTimeString());
			}
			
			// Both bounds are inclusive and only the time of day is compared, so an arrival on a
			// later day passes by its hour.
			int flightTime = getTimeInSeconds(flightDate);
			// Example: with bounds 08:00 (28800) and 12:30 (45000), a departure at 12:45 gives
			// 45900 and fails the filter.
			if ((flightTime < getMinTimeInSeconds()) || (flightTime > getMaxTimeInSeconds())) {
				passes = false;
			}
		} catch (ParseException e) {
		}

		return passes;
	}

	public Date getMaxTime() {
		return _maxTime;
	}

	public Date getMinTime() {
		return _minTime;
	}
	
	public int getMaxTimeInSeconds() {
		return getTimeInSeconds(_maxTime);
	}
	
	public int getMinTimeInSeconds() {
		return getTimeInSeconds(_minTime);
	}
	
	private int getTimeInSeconds(Date date) {
		// Uses the default time zone, as the parsers in parseDate do, so hours are compared in the
		// same zone.
		Calendar cal = GregorianCalendar.getInstance();
		cal.setTime(date);
		return cal.get(Calendar.HOUR_OF_DAY)*SECONDS_PER_HOUR+
				cal.get(Calendar.MINUTE)*SECONDS_PER_MINUTE;
	}
	
	public FlightHourFilter deepCopy() {
		// New Date objects are made so that the copy does not share mutable bounds with this
		// filter.
		return new FlightHourFilter(new Date(_minTime.getTime()), new Date(_maxTime.getTime()), _isDepartureTime);
	}

}
