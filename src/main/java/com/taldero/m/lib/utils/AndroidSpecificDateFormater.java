/*
 * Turns date strings, parsed by DateFormater.parseDate, and calendars into short localized texts:
 * full date and time, day and month without the year, or time of day. Unparseable strings are
 * logged and give an empty string rather than an exception.
 */
package com.taldero.m.lib.utils;

import com.taldero.generic.model.ISpecificDateFormater;
import com.taldero.utils.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AndroidSpecificDateFormater implements ISpecificDateFormater {

    @Override
    public String getFullDateFormatted(String date) {
        try {
            Date d = DateFormater.parseDate(date);
            // Short date and short time in the default locale.
            return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(d);
        } catch (ParseException e) {
            Log.e("Could not parse date: " + date);
        }

        return "";
    }

    /**
     * Short locale date pattern with the year removed
     */
    @Override
    public String getDayMonthFormatted(String date) {
        Locale formatLocale = LocaleUtil.getInstance().getFormatLocale();

        try {
            Date d = DateFormater.parseDate(date);
            try {
                SimpleDateFormat dateFormat = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT, formatLocale);
                // Strips the year and one separator on each side of it from the locale's short
                // pattern; for example, "M/d/yy" becomes "M/d" and "dd.MM.yy" becomes "dd.MM".
                String regexPattern = "\\W?[Yy]+\\W?";
                String pattern = dateFormat.toPattern().replaceAll(regexPattern, "");
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, formatLocale);
                return simpleDateFormat.format(d);
            } catch (ClassCastException e) {
                // If the locale's formatter is not a SimpleDateFormat, its pattern cannot be read,
                // so a fixed day/month pattern is used instead.
                String custom = "dd/MM";
                Log.e("ClassCastException: date may not be formatted correctly according to locale" + formatLocale.getCountry());
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(custom, formatLocale);
                return simpleDateFormat.format(d);
            }
        } catch (ParseException e) {
            Log.e("Could not parse date: " + date);
        }

        return "";
    }

    @Override
    public String getHourFormatted(String date) {
        try {
            Date d = DateFormater.parseDate(date);
            // Uses the default locale, not LocaleUtil's format locale as the day-month methods do.
            return DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault()).format(d);
        } catch (ParseException e) {
            Log.e("Could not parse date: " + date);
        }

        return "";
    }

    @Override
    public String getCalendarDayMonthFormatted(Calendar cal) {
        // Same year-stripping as getDayMonthFormatted, but the date comes from the calendar, so
        // there is no parse failure and no empty result.
        Locale formatLocale = LocaleUtil.getInstance().getFormatLocale();

        Date d = cal.getTime();
        try {
            SimpleDateFormat dateFormat = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT, formatLocale);
            String regexPattern = "\\W?[Yy]+\\W?";
            String pattern = dateFormat.toPattern().replaceAll(regexPattern, "");
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, formatLocale);
            return simpleDateFormat.format(d);
        } catch (ClassCastException e) {
            String custom = "dd/MM";
            Log.e("ClassCastException: date may not be formatted correctly according to locale" + formatLocale.getCountry());
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(custom, formatLocale);
            return simpleDateFormat.format(d);
        }
    }
}
