/*
 * Holds a flight search on top of the generic Search: the origin (the inherited place), a
 * destination, a one-way flag and a cabin class letter. Validation runs through
 * getSearchDataErrors, which checks readiness, then the occupancy, then that origin and
 * destination differ, and returns the first error it finds or null. The title methods build "place
 * date" labels from a short place code, and swap the order for right-to-left layouts. copy()
 * builds a new instance and duplicates the inherited and flight-specific state field by field.
 */
package com.taldero.flights.model;

import com.taldero.generic.model.AppEnvironment;
import com.taldero.generic.model.GenericDateFormater;
import com.taldero.generic.model.Occupancy;
import com.taldero.generic.model.Place;
import com.taldero.generic.model.PlaceType;
import com.taldero.generic.model.Search;
import com.taldero.generic.model.SearchDataError;
import com.taldero.generic.model.SearchType;

import java.util.Calendar;

public class FlightSearch extends Search {

    private static final long serialVersionUID = 1L;

    /**
     * hasValidOccupancy rejects any list longer than this, and getMaxNumOccupancies reports it to
     * the generic Search code.
     */
    public static final int maxOccupancies = 1;

    // variables
    private Place mPlaceTo = null;
    private boolean mIsOneWay = false;
    /**
     * Null means no class has been chosen; getFlightClassIndex maps that to 0.
     */
    private Character mFlightClass = null;

    public FlightSearch() {

        // Creates the entry at index 0 that getOccupancy and setOccupancy depend on right after
        // construction.
        addOccupancy(new FlightOccupancy());
    }

    public void setOccupancy(Occupancy occupancy) {
        // Always writes slot 0, the only slot this search uses.
        setOccupancy(occupancy, 0);
    }

    public Occupancy getOccupancy() {
        return _occupancies.get(0);
    }

    public Place getPlaceTo() {
        return mPlaceTo;
    }

    public void setPlaceTo(Place place) {
        mPlaceTo = place;
    }

    public boolean isOneWay() {
        return mIsOneWay;
    }

    public void setIsOneWay(boolean isOneWay) {
        mIsOneWay = isOneWay;
    }

    public void setFlightClass(Character flightClass) {
        mFlightClass = flightClass;
    }

    public Character getFlightClass() {
        return mFlightClass;
    }

    /**
     * Maps the class letter without regard to case: Y gives 1, F gives 2, C gives 3, and null or
     * any other letter gives 0. For example, 'f' returns 2 and 'W' returns 0.
     */
    public int getFlightClassIndex() {
        if (mFlightClass == null) return 0;
        else if (mFlightClass == 'Y' || mFlightClass == 'y') return 1;
        else if (mFlightClass == 'F' || mFlightClass == 'f') return 2;
        else if (mFlightClass == 'C' || mFlightClass == 'c') return 3;

        return 0;
    }

    @Override
    public SearchType getSearchType() {
        return SearchType.FLIGHT;
    }

    /**
     * The departure date is getDateIn. With origin code "MAD" and formatted date d, this returns
     * "MAD d", or "d MAD" when the layout is right-to-left.
     */
    public String getOutboundDepartureTitle() {

        String fromStr = getShortPlaceName(getPlace());
        String dateStr = GenericDateFormater.getInstance().getCalendarDayMonthFormatted(getDateIn());

        if (AppEnvironment.getInstance().isRTL())
            return String.format("%s %s", dateStr, fromStr);
        else
            return String.format("%s %s", fromStr, dateStr);
    }

    /**
     * A one-way trip has no return date, so it shows the departure date (getDateIn); a round trip
     * shows getDateOut.
     */
    public String getArrivalTitle() {

        String toStr = getShortPlaceName(getPlaceTo());

        String dateStr;
        if (isOneWay())
            dateStr = GenericDateFormater.getInstance().getCalendarDayMonthFormatted(getDateIn());
        else
            dateStr = GenericDateFormater.getInstance().getCalendarDayMonthFormatted(getDateOut());

        if (AppEnvironment.getInstance().isRTL())
            return String.format("%s %s", dateStr, toStr);
        else
            return String.format("%s %s", toStr, dateStr);
    }

    /**
     * For an airport this takes the text after the first "(" up to the next ")", so "Madrid
     * Barajas (MAD)" gives "MAD". Any other place type takes the first three characters, so
     * "Barcelona" gives "Bar". With no "(", indexOf returns -1 and the search starts at 0. A name
     * without ")" or shorter than three characters makes substring throw.
     */
    private String getShortPlaceName(Place place) {

        String shortName;
        String placeName = place.getGeoName();
        if (place.getType() == PlaceType.AIRPORT) {
            String subString = placeName.substring(placeName.indexOf("(") + 1);  // Cojo lo que hay entre parentesis (codigo de Aeropuerto)
            shortName = subString.substring(0, subString.indexOf(")"));
        } else {
            shortName = placeName.substring(0, 3);
        }
        return shortName;
    }

    @Override
    public boolean isSearchReady() {

        // Both endpoints must be set and ready before the occupancy list is checked at all.
        if (getPlace() != null && getPlaceTo() != null) {
            if (getPlace().isPlaceReadyForSearch() && getPlaceTo().isPlaceReadyForSearch())
                return !_occupancies.isEmpty();
        }
        return false;
    }

    @Override
    public boolean hasValidOccupancy() {

        if (_occupancies.isEmpty())
            return false;

        if (_occupancies.size() > maxOccupancies)
            return false;

        if (!getOccupancy().isValidOccupancy())
            return false;

        return true;
    }

    /**
     * Compares geo ids when both are non-zero, and otherwise compares names without regard to
     * case. If neither comparison can be made, the places count as different. Ids 0 and 0 with
     * names "Paris" and "paris" return false. Both places must be non-null.
     */
    public boolean hasDifferentStartAndEndpoint() {

        if (getPlace().getGeoId() != 0 && getPlaceTo().getGeoId() != 0) {

            if (getPlace().getGeoId() == getPlaceTo().getGeoId()) {
                return false;
            }
        } else if (getPlace().getGeoName() != null && getPlaceTo().getGeoName() != null) {
            if (getPlace().getGeoName().equalsIgnoreCase(getPlaceTo().getGeoName())) {
                return false;
            }
        }
        return true;
    }

    /**
     * The order of checks matters: isSearchReady guarantees both places are non-null before
     * hasDifferentStartAndEndpoint dereferences them.
     */
    @Override
    public SearchDataError getSearchDataErrors() {

        if (!isSearchReady())
            return SearchDataError.SEARCH_NOT_READY;

        if (!hasValidOccupancy())
            return SearchDataError.INVALID_OCCUPANCY;

        if (!hasDifferentStartAndEndpoint())
            return SearchDataError.ORIGIN_EQUALS_DESTINATION;

        return null;
    }

    /**
     * The inherited place, the destination and both dates are copied or cloned, so the copy shares
     * no mutable objects with this one. If any of them is null, this throws a
     * NullPointerException.
     */
    public FlightSearch copy() {

        FlightSearch copy = new FlightSearch();

        // drop the default occupancy added by the constructor
        copy._occupancies.clear();
        // Only FlightOccupancy entries are carried over; an entry of any other type is dropped.
        for (Occupancy o : _occupancies) {
            if (o instanceof FlightOccupancy) {
                FlightOccupancy occupancy = (FlightOccupancy) o;
                copy._occupancies.add(occupancy.copy());
            }
        }
        copy._days = _days;
        copy._place = _place.copy();
        copy._dateIn = (Calendar) _dateIn.clone();
        copy._dateOut = (Calendar) _dateOut.clone();
        // The listener is shared by reference, so both searches notify the same object.
        copy._listener = _listener;

        copy.mPlaceTo = mPlaceTo.copy();
        copy.mFlightClass = mFlightClass;
        copy.mIsOneWay = mIsOneWay;

        return copy;
    }

    @Override
    public int getMaxNumOccupancies() {

        return maxOccupancies;
    }
}
