/*
 * Formats a calendar's instant with the given pattern, using the given language's names and the
 * device's default time zone.
 */
package com.taldero.m.lib.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
    
    public static String getformatedDateString(Calendar calendar, String dateFormat, String languageCode) {

        SimpleDateFormat formaterDateFly = new SimpleDateFormat(dateFormat, new Locale(languageCode));
        formaterDateFly.setTimeZone(TimeZone.getDefault());
        return formaterDateFly.format(calendar.getTime());
    
    }

}
