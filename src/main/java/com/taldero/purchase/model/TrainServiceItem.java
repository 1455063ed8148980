/*
 * Holds one train service in a purchase as an immutable value. The constructor takes every field
 * at once and tags the item through the superclass with ServiceItemType.T, and the getters hand
 * each field back unchanged. No argument is checked, so null strings, null locations or a null
 * ticket list are kept as given. Each string constant is the key name for the field of the same
 * meaning.
 */
package com.taldero.purchase.model;

import java.util.List;

public class TrainServiceItem extends ServiceItem {
    public static final String JOURNEY_ID = "journey_id";
    public static final String FROM = "from";
    public static final String TO = "to";
    public static final String ID = "id";
    public static final String COMPANY = "company";
    public static final String TRAIN_TYPE = "trainType";
    public static final String TRAIN_NUMBER = "trainNumber";
    public static final String TRAIN_SERVICE_CLASS = "class";
    public static final String FARE = "fare";
    public static final String TICKETS = "tickets";

    private final int _journeyId;
    private final TrainLocation _from;
    private final TrainLocation _to;
    private final String _id;
    private final String _company;
    private final String _trainType;
    private final String _trainNumber;
    /**
     * Named _class because class is a Java keyword and cannot be a field name; its key is
     * TRAIN_SERVICE_CLASS and its getter is getTrainServiceClass.
     */
    private final String _class;
    /**
     * The fare is kept as text, unlike the float price on each TrainTicket, so nothing here sums
     * or parses it.
     */
    private final String _fare;
    /**
     * The list is stored exactly as passed in, with no copy, so later changes a caller makes to
     * that list are seen through getTickets.
     */
    private final List<TrainTicket> _tickets;

    public TrainServiceItem(final int journeyId,
                            final TrainLocation from,
                            final TrainLocation to,
                            final String id,
                            final String company,
                            final String trainType,
                            final String trainNumber,
                            final String trainServiceClass,
                            final String fare,
                            final List<TrainTicket> tickets) {
        super(ServiceItemType.T);
        _journeyId = journeyId;
        _from = from;
        _to = to;
        _id = id;
        _company = company;
        _trainType = trainType;
        _trainNumber = trainNumber;
        _class = trainServiceClass;
        _fare = fare;
        _tickets = tickets;
    }

    public int getJourneyId() {
        return _journeyId;
    }

    public TrainLocation getFrom() {
        return _from;
    }

    public TrainLocation getTo() {
        return _to;
    }

    public String getId() {
        return _id;
    }

    public String getCompany() {
        return _company;
    }

    public String getTrainType() {
        return _trainType;
    }

    public String getTrainNumber() {
        return _trainNumber;
    }

    public String getTrainServiceClass() {
        return _class;
    }

    public String getFare() {
        return _fare;
    }

    public List<TrainTicket> getTickets() {
        return _tickets;
    }
}
