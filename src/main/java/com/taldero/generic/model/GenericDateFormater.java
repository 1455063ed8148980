package com.taldero.generic.model;

import java.util.Calendar;

/**
 * Lazily created singleton that forwards date formatting to a platform ISpecificDateFormater.
 */
public class GenericDateFormater {

	private static GenericDateFormater _instance;
	private ISpecificDateFormater _specificFormater = null;
	
	/**
	 * Private constructor for GenericDateFormater
	 */
	private GenericDateFormater() {}
	
	/**
	 * @return the GenericDateFormater instance
	 */
	public static GenericDateFormater getInstance() {
		if (_instance==null) {
			_instance = new GenericDateFormater();
		}
		return _instance;
	}
	
	/**
	 * @return whether the GenericDateFormater is in use
	 */
	public boolean isInitialized() {
		return _specificFormater != null;
	}
	
	/**
	 * Sets the specific date formater
	 * @param specificFormater specific implementation to add to the generic date formater
	 */
	public void setSpecificFormater(final ISpecificDateFormater specificFormater) {
		// Passing null puts the formatter back in its uninitialized, empty-string state.
		this._specificFormater = specificFormater;
	}
	
	/**
	 * @param date a date String
	 * @return formatted string containing the date with the Locale format, both day of the week and month.
	 */
	public String getFullDateFormatted(final String date) {
		// Each formatting method returns "" instead of throwing while no specific formatter is
		// set, so callers can render before setup.
		return _specificFormater != null ? this._specificFormater.getFullDateFormatted(date) : ""; 
	}

	/**
	 * @param date a date String
	 * @return formatted string containing the date with the Locale format, only day of the month and month.
	 */
	public String getDayMonthFormatted(final String date) {
		return _specificFormater != null? this._specificFormater.getDayMonthFormatted(date) : "";
	}	

	/**
	 * @param date a time String
	 * @return formatted string containing the date with the Locale format, showing only hours and minutes.
	 */
	public String getHourFormatted(final String date) {
		return _specificFormater != null ? this._specificFormater.getHourFormatted(date) : ""; 
	}
	
	/**
	 * Calendar version of {@code getDayMonthFormatted}
	 */
	public String getCalendarDayMonthFormatted(final Calendar cal) {
		return (_specificFormater != null) ? _specificFormater.getCalendarDayMonthFormatted(cal) : "";
	}
}
