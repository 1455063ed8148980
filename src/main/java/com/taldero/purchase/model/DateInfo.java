/*
 * Point in time held as a long timestamp together with already formatted date and time strings,
 * and Serializable. The strings are stored as given and never derived from the timestamp here, so
 * the two agree only if the creator makes them agree.
 */
package com.taldero.purchase.model;

import java.io.Serializable;

public class DateInfo implements Serializable {
    public final static String TIMESTAMP = "timestamp";
    public final static String DATE_FORMATTED = "dateFormatted";
    public final static String TIME_FORMATTED = "timeFormatted";

    private final long _timestamp;
    private final String _dateFormatted;
    private final String _timeFormatted;

    public DateInfo(long timestamp, String dateFormatted, String timeFormatted) {
        _timestamp = timestamp;
        _dateFormatted = dateFormatted;
        _timeFormatted = timeFormatted;
    }

    public long getTimestamp() {
        return _timestamp;
    }

    public String getDateFormatted() {
        return _dateFormatted;
    }

    public String getTimeFormatted() {
        return _timeFormatted;
    }
}
