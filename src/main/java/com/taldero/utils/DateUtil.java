package com.taldero.utils;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateUtil {

  private static final int SECONDS_IN_MINUTE = 60;
  private static final int SECONDS_IN_HOUR = 3600;
  private static final int SECONDS_IN_DAY = 60 * 60 * 24;

  /**
   * Returns the number of days between two Calendar instances. The value
   * returned is end - start in days.
   */
  public static int daysBetween(Calendar start, Calendar end) {
    // Rounded, since a daylight-saving change makes a day 23 or 25 hours long.
    return (int) Math.round((newCalendar(end).getTimeInMillis() - newCalendar(start).getTimeInMillis()) / (double) (SECONDS_IN_DAY * 1000L));
  }

  /**
   * Determines if 2 calendars are in the same day
   */
  public static boolean isSameDay(Calendar cal1, Calendar cal2) {
    boolean sameYear = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
    if (!sameYear) {
      return false;
    }
    boolean sameDay = cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    return sameDay;
  }

  /**
   * Returns the current day at midnight
   */
  public static Calendar today() {
    return newCalendar(Calendar.getInstance());
  }

  /**
   * Returns previous day from now
   */
  public static Calendar yesterday() {
    Calendar c = today();
    c.add(Calendar.DAY_OF_YEAR, -1);
    return c;
  }

  /**
   * Returns next day from now
   */
  public static Calendar tomorrow() {
    Calendar c = today();
    c.add(Calendar.DAY_OF_YEAR, 1);
    return c;
  }

  /**
   * Returns a new Calendar instance with 0 hour, minutes, seconds and milliseconds
   */
  public static Calendar newCalendar(Calendar initialValue) {
    Calendar result = new GregorianCalendar(initialValue.get(Calendar.YEAR), initialValue.get(Calendar.MONTH), initialValue.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
    result.set(Calendar.MILLISECOND, 0);
    return result;
  }

  /**
   * Returns a new Calendar instance from another with a specific hour and minutes
   */
  public static Calendar newCalendar(Calendar initialValue, int hour, int minute) {
    Calendar result = new GregorianCalendar(initialValue.get(Calendar.YEAR), initialValue.get(Calendar.MONTH), initialValue.get(Calendar.DAY_OF_MONTH), hour, minute, 0);
    return result;
  }

  public static Calendar newCalendar(Date date) {
    Calendar result = Calendar.getInstance();
    result.setTime(date);
    return newCalendar(result);
  }
  public static Calendar addDays(Calendar initialValue, int numDays) {
    Calendar result = newCalendar(initialValue);
    result.add(Calendar.DAY_OF_YEAR, numDays);
    return result;
  }

  /**
   * Movamos un dia el calendario
   */
  public static Calendar nextDay(Calendar initialValue) {
    return addDays(initialValue, 1);
  }

  /**
   * Movamos un dia hacia atras el calendario
   */
  public static Calendar previousDay(Calendar initialValue) {
    return addDays(initialValue, -1);
  }

  public static Calendar addYears(Calendar initialValue, int numYears) {
    Calendar result = newCalendar(initialValue);
    result.add(Calendar.YEAR, numYears);
    return result;
  }

  /**
   * Movamos un año el calendario
   */
  public static Calendar nextYear(Calendar initialValue) {
    return addYears(initialValue, 1);
  }

  /**
   * Calcula los días de una cantidad de segundos
   */
  public static int secondsToDays(int seconds) {
    return seconds / SECONDS_IN_DAY;
  }

  /**
   * Calcula las horas excluidos los días de una cantidad de segundos
   */
  public static int secondsToHours(int seconds) {
    int daySeconds = seconds % (SECONDS_IN_DAY);
    return daySeconds / SECONDS_IN_HOUR;
  }

  /**
   * Calcula los minutos excluidos los segundos de una cantidad de segundos
   */
  public static int secondsToMinutes(int seconds) {
    int hourRestSeconds = seconds % (SECONDS_IN_HOUR);
    return hourRestSeconds / SECONDS_IN_MINUTE;
  }

  /**
   * Comprueba que una fecha esté entre otras dos
   */
  public static boolean isBetweenDates(Date dateToTest, Calendar from, Calendar to, boolean includeFrom, boolean includeTo) {
    Date fromDate = from.getTime();
    Date toDate = to.getTime();
    if (includeFrom) {
        if (!(dateToTest.equals(fromDate)||dateToTest.after(fromDate))) {
        return false;
      }
    } else {
      if (!dateToTest.after(fromDate)) {
        return false;
      }
    }
    if (includeTo) {
      if (!(dateToTest.equals(toDate)||dateToTest.before(toDate))) {
        return false;
      }
    } else {
      if (!dateToTest.before(toDate)) {
        return false;
      }
    }
    return true;
  }
}
