/*
 * Keeps hotels whose name contains a given text, ignoring case.
 */
package com.taldero.filtering.hotels;

import com.taldero.hotel.model.Hotel;

public class NameFilter implements IHotelFilter
{
    /**
     * Stored already lower-cased, so two filters built from "Spa" and "SPA" hold the same value
     * and are equal.
     */
    private final String _mustContainString;
    
    public NameFilter(String mustContainString)
    {
        // Throws NullPointerException on a null argument, so a filter always has a string; an
        // empty string lets every hotel pass.
        _mustContainString = mustContainString.toLowerCase();
    }
    
    public String getMustContainString()
    {
        return _mustContainString;
    }
    
    @Override
    public boolean passesFilter(Hotel hotel)
    {
        // Lower-casing the hotel name here matches the stored lower-case text, so "Grand SPA
        // Hotel" passes a filter built from "spa".
        return hotel.getName().toLowerCase().contains(_mustContainString);
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Hash and equality both depend only on the lower-cased text, so they stay consistent for
        // use in sets and maps.
        result = prime
                * result
                + ((_mustContainString == null) ? 0 : _mustContainString.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        NameFilter other = (NameFilter) obj;
        if (_mustContainString == null)
        {
            if (other._mustContainString != null)
                return false;
        }
        else if (!_mustContainString.equals(other._mustContainString))
            return false;
        return true;
    }
}
