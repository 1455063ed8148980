/*
 * One flight journey within a purchase, typed ServiceItemType.V, which ResourcesUtil maps to the
 * flight icon. It combines the journey-level origin, destination and airline with a list of
 * FlightSegmentInfo legs and a list of TravellerBaggage entries.
 */
package com.taldero.purchase.model;

import java.util.List;

public class FlightServiceItem extends ServiceItem {

    public static final String JOURNEY_ID = "journeyId";
    public static final String FROM = "from";
    public static final String TO = "to";
    public static final String COMPANY = "company";
    public static final String SEGMENTS = "segments";
    public static final String BAGGAGE = "baggage";
    /**
     * journeyId is an int, while FlightSegmentInfo ids are Strings.
     */
    private final int _journeyId;
    private final FlightJourneyLocation _from;
    private final FlightJourneyLocation _to;
    private final FlightJourneyCompany _company;
    private final List<FlightSegmentInfo> _segments;
    private final List<TravellerBaggage> _baggage;

    /**
     * Both lists are kept by reference, not copied, so later changes by the caller are seen
     * through getSegments and getBaggage.
     */
    public FlightServiceItem(int journeyId, FlightJourneyLocation from, FlightJourneyLocation to,
                             FlightJourneyCompany company, List<FlightSegmentInfo> segments, List<TravellerBaggage> baggage) {
        super(ServiceItemType.V);
        _journeyId = journeyId;
        _from = from;
        _to = to;
        _company = company;
        _segments = segments;
        _baggage = baggage;
    }

    public int getJourneyId() {
        return _journeyId;
    }

    public FlightJourneyLocation getFrom() {
        return _from;
    }

    public FlightJourneyLocation getTo() {
        return _to;
    }

    public FlightJourneyCompany getCompany() {
        return _company;
    }

    public List<FlightSegmentInfo> getSegments() {
        return _segments;
    }

    public List<TravellerBaggage> getBaggage() {
        return _baggage;
    }

}
