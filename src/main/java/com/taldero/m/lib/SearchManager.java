/*
 * Process-wide holder for the main screen's hotel and flight search criteria, the hotel results
 * and the chosen outbound and return flights. initialize must be called once before getInstance
 * returns anything but null, and calling it a second time throws.
 */
package com.taldero.m.lib;

import com.taldero.flights.model.FlightOption;
import com.taldero.flights.model.FlightSearch;
import com.taldero.hotel.model.Hotel;
import com.taldero.hotel.model.HotelSearch;

import java.util.Collections;
import java.util.List;

/**
 * Storage of all searches and results of the main screen
 */
public class SearchManager
{
    static String TAG = "SearchManager";

    private static SearchManager _instance;

    private HotelSearch _hotelSearch = null;
    private FlightSearch _flightSearch = null;

    private List<Hotel> _hotels = null;

    private FlightOption mFlightOptionOutbound = null;
    private FlightOption mFlightOptionReturn = null;

    public static void initialize()
    {
        // Guards against a second initialization, which would drop stored searches and results.
        if (_instance != null)
            throw new RuntimeException(TAG + " was already initialized");

        _instance = new SearchManager();
    }

    public static SearchManager getInstance()
    {
        // Returns null until initialize has run.
        return _instance;
    }

    // Only called from inside initialize()
    private SearchManager()
    {
        // Initialize
        _hotelSearch = new HotelSearch();
        _flightSearch = new FlightSearch();

        // Starts with an empty list, so getHotels never returns null.
        resetHotels();
    }


    public HotelSearch getHotelSearch()
    {
        return _hotelSearch;
    }

    public FlightSearch getFlightSearch()
    {
        return _flightSearch;
    }

    /**
     * Clears the hotel place and both flight places but keeps the other search settings.
     */
    public void resetPlaces()
    {
        _hotelSearch.setPlace(null);
        _flightSearch.setPlace(null);
        _flightSearch.setPlaceTo(null);
    }



    public List<Hotel> getHotels()
    {
        return _hotels;
    }

    public void setHotels(List<Hotel> hotels)
    {
        if (hotels == null)
        {
            // Null is stored as an immutable empty list, so callers must not add to the returned
            // list in that case.
            resetHotels();
        }
        else
        {
            _hotels = hotels;
        }
    }

    private void resetHotels()
    {
        _hotels = Collections.emptyList();
    }

    public FlightOption getFlightOptionOutbound()
    {
        return mFlightOptionOutbound;
    }

    public void setFlightOptionOutbound(FlightOption outbound)
    {
        // Accepts null, which clears the chosen outbound flight.
        mFlightOptionOutbound = outbound;
    }


    public FlightOption getFlightOptionReturn()
    {
        return mFlightOptionReturn;
    }

    public void setFlightOptionReturn(FlightOption aReturn)
    {
        this.mFlightOptionReturn = aReturn;
    }
}
