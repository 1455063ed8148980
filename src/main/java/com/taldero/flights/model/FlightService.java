/*
 * One bookable flight service, holding an id, a service type, provider and transport flags, a
 * price and its journeys. It also carries a selection flag for the caller's own use.
 * containsOption finds a service from an option id by asking each journey in turn.
 */
package com.taldero.flights.model;

import java.io.Serializable;
import java.util.ArrayList;

public class FlightService implements Serializable {

    private static final long serialVersionUID = 1L;

    private int _id;
    private String _serviceType;
    private boolean _isMultiProvider;
    private boolean _isMultiTransport;
    private FlightPrice _price;

    /**
     * Must be set before isOneWay or containsOption is called; both use it directly and throw a
     * NullPointerException if it is null.
     */
    private ArrayList<FlightJourney> _journeys;

    /**
     * Starts false on every new instance.
     */
    private boolean _isSelected = false;

    public FlightService() {
    }

    public int getId() {
        return _id;
    }

    public void setId(int id) {
        _id = id;
    }

    public String getServiceType() {
        return _serviceType;
    }

    public void setServiceType(String serviceType) {
        _serviceType = serviceType;
    }

    public boolean isMultiProvider() {
        return _isMultiProvider;
    }

    public void setIsMultiProvider(boolean isMultiProvider) {
        _isMultiProvider = isMultiProvider;
    }

    public boolean isMultiTransport() {
        return _isMultiTransport;
    }

    public void setIsMultiTransport(boolean _isMultiTransport) {
        this._isMultiTransport = _isMultiTransport;
    }

    /**
     * Exactly one journey means one-way. Two journeys (outbound and return) return false, and so
     * does an empty list.
     */
    public boolean isOneWay() {
        return _journeys.size() == 1;
    }

    public ArrayList<FlightJourney> getJourneys() {
        return _journeys;
    }

    public void setJourneys(ArrayList<FlightJourney> journeys) {
        _journeys = journeys;
    }

    public FlightPrice getPrice() {
        return _price;
    }

    public void setPrice(FlightPrice price) {
        _price = price;
    }

    public boolean isSelected() {
        return _isSelected;
    }

    public void setSelected(boolean selected) {
        _isSelected = selected;
    }

    /**
     * Returns true at the first journey that holds the id. An empty journey list returns false.
     */
    public boolean containsOption(String id) {

        for (FlightJourney journey : _journeys) {

            if (journey.containsOption(id)) {
                return true;
            }
        }
        return false;
    }
}
