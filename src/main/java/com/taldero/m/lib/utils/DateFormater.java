package com.taldero.m.lib.utils;

import android.os.Build;

import com.taldero.m.lib.ITalderoApplication;
import com.taldero.utils.DateUtil;
import com.taldero.utils.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Processes dates coming from API requests (server dates). 
 */
public class DateFormater {
	private static final String DAY_OF_WEEK_FORMAT = "EEEE, ";
	private static final String LONG_DATE_FORMAT = "EEEE, d MMMM yyyy";
    /**
     * The shared SimpleDateFormat instances are not thread-safe, so parsing must happen on a
     * single thread.
     */
    private final static DateFormat formatterUS =  new SimpleDateFormat("yyyy-MM-dd hh:mm aa", Locale.US);
	private final static DateFormat formatter =  new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Server dates come either as 12-hour text ending in AM or PM, parsed with US symbols, or as
     * 24-hour text in the default locale and time zone.
     */
    public static Date parseDate(String text) throws ParseException {
        if (text.endsWith("AM") || text.endsWith("PM")) 
            return formatterUS.parse(text);
        return formatter.parse(text);
    }

	public static String getDateTimeComplete(String text) {
		try {
			Date parsedDate = parseDate(text);
			return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, LocaleUtil.getInstance().getFormatLocale()).format(parsedDate);
			
		} catch (ParseException e) {
			// This should never happen
			Log.e("Could not parse date: " + text);
			return "";
		}
	}

	public static String getDateTimeDayMonth(String text) {
		try {
			Date parsedDate = parseDate(text);
			try {
			    // Remove localized year representation from pattern
			    String pattern = ((SimpleDateFormat)DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault())).toPattern().replaceAll("\\W?[Yy]+\\W?", "");
			    return new SimpleDateFormat(pattern, Locale.getDefault()).format(parsedDate);
			}
			catch (ClassCastException e) {
				Log.e("ClassCastException: date may not be formatted correctly according to locale"+Locale.getDefault().getCountry());
				// This should never happen
				return new SimpleDateFormat("dd/MM", Locale.getDefault()).format(parsedDate);
			}
			
		} catch (ParseException e) {
			// This should never happen
			Log.e("Could not parse date: " + text);
			return "";
		}
	}
	
	public static String getDateHour(String text) {
		try {
			Date parsedDate = parseDate(text);
			return DateFormat.getTimeInstance(DateFormat.SHORT, LocaleUtil.getInstance().getFormatLocale()).format(parsedDate);
			
		} catch (ParseException e) {
			// This should never happen
			Log.e("Could not parse date: " + text);
			return "";
		}
	}
	
	/**
	 * Formats a date
	 * @param date the Date object containing the date we want to format
	 * for a given pattern, using the pattern to be displayed.
	 * @param pattern the String containing the pattern (see SimpleDateFormat)
	 * @return the formatted date
	 */
   public static String formatDate(Date date, String pattern){
        String format;
        // getBestDateTimePattern needs API 18. Older devices use the pattern as given.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            final String bestPattern = android.text.format.DateFormat.getBestDateTimePattern(Locale.getDefault(), pattern);
            format =  new SimpleDateFormat(bestPattern).format(date);
        } else {
            DateFormat dateFormat = new SimpleDateFormat(pattern);
            format = dateFormat.format(date);
        }
        
        return format;
    }
   
   /**
    * Formats a date
    * @param calendar the Calendar object containing the date we want to format
    * for a given pattern, using the pattern to be displayed.
    * @param pattern the String containing the pattern (see SimpleDateFormat)
    * @return the formatted date
    */
  public static String formatDate(Calendar calendar, String pattern){
      return formatDate(calendar.getTime(), pattern);
   }
   
   /**
    * Formats a date
    * @param date the String object containing the date we want to format (API format).
    * 
    * @return the formatted date
    */
	public static String formatLongDate(String date) {
		try {
			Date parsedDate = parseDate(date);
			String formatted;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			    final String bestPattern = android.text.format.DateFormat.getBestDateTimePattern(Locale.getDefault(), LONG_DATE_FORMAT);
			    formatted =  new SimpleDateFormat(bestPattern).format(parsedDate);
			} else {
	    		// This fallback builds the text as the weekday plus the system long date.
	    		DateFormat dateFormat = new SimpleDateFormat(DAY_OF_WEEK_FORMAT);
	            DateFormat longDateFormat = android.text.format.DateFormat.getLongDateFormat(ITalderoApplication.getInstance().getApplicationContext());
	    		formatted = dateFormat.format(parsedDate) + longDateFormat.format(parsedDate);
			}
			return formatted;
			
		} catch (ParseException e) {
			// This should never happen
			Log.e("Could not parse date: " + date);
			return "";
		}
	}
	
    /**
    * Converts a duration in seconds into text format
    * @param seconds The duration in seconds
    * @return a string such as "1d 2h 30m"
    */
	public static String secondsToDuration(int seconds) {
		
		int days = DateUtil.secondsToDays(seconds);
		int hours = DateUtil.secondsToHours(seconds);
		
		StringBuilder formattedStopoverDurationBuilder = new StringBuilder();
		
		if (days > 0) {
			formattedStopoverDurationBuilder.append(days);
			formattedStopoverDurationBuilder.append("d ");
		}
		
		if (hours > 0) {
			formattedStopoverDurationBuilder.append(hours);
			formattedStopoverDurationBuilder.append("h ");
		}
		
		formattedStopoverDurationBuilder.append(DateUtil.secondsToMinutes(seconds));
		formattedStopoverDurationBuilder.append("m");
		
		return formattedStopoverDurationBuilder.toString();
	}
	
    /**
    * Converts a duration in seconds into hours and minutes
    * @param seconds The duration in seconds
    * @return a string with two-digit hours and minutes separated by ":"
    */
	public static String secondsToTimeHoursMinutes(int seconds) {
		StringBuilder sb = new StringBuilder();
		int hours = DateUtil.secondsToHours(seconds);
		int mins = DateUtil.secondsToMinutes(seconds);
		// Pads to two digits, so 3h 5m becomes "03:05". Hours of 100 or more are not truncated.
		if (hours < 10) {
			sb.append("0");
		}
		sb.append(hours);
		sb.append(":");
		if (mins < 10) {
			sb.append("0");
		}
		sb.append(mins);
		return sb.toString();
	}
}
