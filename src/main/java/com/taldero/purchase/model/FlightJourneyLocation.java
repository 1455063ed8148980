/*
 * Origin or destination of a whole flight journey, given as a city name and an IATA code.
 * Per-segment ends, which add airport, terminal and date, use FlightSegmentLocation instead.
 */
package com.taldero.purchase.model;

public class FlightJourneyLocation {
    public static final String CITY = "city";
    public static final String IATA = "iata";

    private final String _city;
    private final String _iata;

    public FlightJourneyLocation(String city, String iata) {
        _city = city;
        _iata = iata;
    }

    public String getCity() {
        return _city;
    }

    public String getIata() {
        return _iata;
    }
}
