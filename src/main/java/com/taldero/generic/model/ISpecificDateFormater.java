/*
 * Date formatting hooks used by GenericDateFormater, which returns an empty string when none is
 * set.
 */
package com.taldero.generic.model;

import java.util.Calendar;

public interface ISpecificDateFormater {
	String getDayMonthFormatted(final String date);
	String getFullDateFormatted(final String date);
	String getHourFormatted(final String date);
	String getCalendarDayMonthFormatted(final Calendar cal);
}
