/*
 * Airline for a flight journey: display name, IATA code and check-in URL, each a String set once
 * in the constructor.
 */
package com.taldero.purchase.model;

public class FlightJourneyCompany {
    public static final String NAME = "name";
    public static final String IATA = "iata";
    public static final String CHECK_IN_URL = "checkinUrl";

    private final String _name;
    private final String _iata;
    private final String _checkinUrl;

    /**
     * Argument order is name, iata, checkinUrl, the same as the key constants.
     */
    public FlightJourneyCompany(String name, String iata, String checkinUrl) {
        _name = name;
        _iata = iata;
        _checkinUrl = checkinUrl;
    }

    public String getName() {
        return _name;
    }

    public String getIata() {
        return _iata;
    }

    public String getCheckinUrl() {
        return _checkinUrl;
    }
}
