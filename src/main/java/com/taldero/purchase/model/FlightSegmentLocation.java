/*
 * One end of a flight segment: city, IATA code, airport and terminal strings, plus a DateInfo
 * giving the time at that end.
 */
package com.taldero.purchase.model;

public class FlightSegmentLocation {
    public final static String CITY = "city";
    public final static String IATA = "iata";
    public final static String AIRPORT = "airport";
    public final static String TERMINAL = "terminal";
    public final static String DATE = "date";

    private final String _city;
    private final String _iata;
    private final String _airport;
    private final String _terminal;
    private final DateInfo _date;

    /**
     * The same class serves as both from and to in FlightSegmentInfo. Terminal and date are stored
     * as given, with no null check.
     */
    public FlightSegmentLocation(String city, String iata, String airport, String terminal, DateInfo date) {
        _city = city;
        _iata = iata;
        _airport = airport;
        _terminal = terminal;
        _date = date;
    }

    public String getCity() {
        return _city;
    }

    public String getIata() {
        return _iata;
    }

    public String getAirport() {
        return _airport;
    }

    public String getTerminal() {
        return _terminal;
    }

    public DateInfo getDate() {
        return _date;
    }

}
