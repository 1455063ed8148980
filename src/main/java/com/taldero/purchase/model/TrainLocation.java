/*
 * Immutable pair of a city and a station name, each stored as the string given and paired with a
 * key-name constant.
 */
package com.taldero.purchase.model;

public class TrainLocation {
    public static final String CITY = "city";
    public static final String STATION = "station";
    private final String _city;
    private final String _station;

    public TrainLocation(final String city, final String station) {
        _city = city;
        _station = station;
    }

    public String getCity() {
        return _city;
    }

    public String getStation() {
        return _station;
    }
}
