/*
 * Defines the single test that every hotel filter implements, deciding whether a hotel is kept.
 */
package com.taldero.filtering.hotels;

import com.taldero.hotel.model.Hotel;

public interface IHotelFilter
{
    /**
     * Returns true when the hotel should stay in the filtered results.
     */
    public boolean passesFilter(Hotel hotel);
}
