/*
 * Immutable holder for one flight entry within a package: date, departure and arrival times,
 * flight count and route, all kept as the strings given.
 */
package com.taldero.purchase.model;

public class PackageFlight {
    public static final String DATE = "date";
    public static final String DEPART_TIME = "depart_time";
    public static final String ARRIVE_TIME = "arrive_time";
    public static final String NUM_FLIGHTS = "num_flights";
    public static final String ROUTE = "route";
    private final String _date;
    private final String _departTime;
    private final String _arriveTime;
    /**
     * Even the flight count is text, so no numeric parsing or validation happens here, and
     * non-numeric input is kept as is.
     */
    private final String _numFlights;
    private final String _route;

    /**
     * Five String parameters in a row, so passing them out of order compiles without warning.
     */
    public PackageFlight(final String date, final String departTime, final String arriveTime, final String numFlights, final String route) {
        _date = date;
        _departTime = departTime;
        _arriveTime = arriveTime;
        _numFlights = numFlights;
        _route = route;
    }

    public String getDate() {
        return _date;
    }

    public String getDepartTime() {
        return _departTime;
    }

    public String getArriveTime() {
        return _arriveTime;
    }

    public String getNumFlights() {
        return _numFlights;
    }

    public String getRoute() {
        return _route;
    }
}
