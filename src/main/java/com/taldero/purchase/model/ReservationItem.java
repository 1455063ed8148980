/*
 * Describes one reserved service within a purchase: ids, related service types, occupancy, image
 * URL, locator, state id, three DateInfo dates, observations, provider, agent, the ServiceItem
 * with its type, and cancellation options. PurchaseList groups instances by getPurchaseId,
 * Purchase reads getType, and PurchaseList filters getRelatedTypes to decide how many types a
 * purchase needs. Every field except the state id is fixed at construction.
 */
package com.taldero.purchase.model;

import com.taldero.downloader.Query;

import java.util.List;

public class ReservationItem {
    public static final String ITEM_ID = "itemId";
    public static final String SERVICE_ID = "serviceId";
    public static final String PURCHASE_ID = "purchaseId";
    public static final String RELATED_TYPES = "relatedTypes";
    public static final String STATE_ID = "stateId";
    public static final String TYPE = "type";
    public static final String OCCUPANCY = "occupancy";
    public static final String IMG = "img";
    public static final String LOCATOR = "locator";
    public static final String PURCHASE_DATE = "purchaseDate";
    public static final String START_DATE = "startDate";
    public static final String END_DATE = "endDate";
    public static final String OBSERVATIONS = "observations";
    public static final String PROVIDER = "provider";
    public static final String AGENT = "gestor";
    public static final String CANCELLABLE_ONLINE = "isCancellable";
    public static final String CANCELLABLE_REQUEST = "isCancellableByRequest";
    public static final String CANCELLATION_NOLOGIN_URL = "cancellationNoLoginIframeUrl";
    private final int _itemId;
    private final int _serviceId;
    private final int _purchaseId;
    /**
     * The array is returned directly by getRelatedTypes, so a caller that writes into it changes
     * this item's data. A null array makes PurchaseList.insertItem throw when it iterates.
     */
    private final ServiceItemType[] _relatedTypes;
    private final ItemOccupancy _occupancy;
    private final String _img;
    private final String _locator;
    /**
     * The only non-final field, changed through setStateId; all other fields keep their
     * constructor values.
     */
    private int _stateId;
    private final DateInfo _purchaseDate;
    private final DateInfo _startDate;
    private final DateInfo _endDate;
    private final List<Observation> _observations;
    private final String _provider;
    private final Agent _agent;
    private final ServiceItem _serviceItem;
    private final ServiceItemType _type;
    private final boolean _cancellableOnline;
    private final boolean _cancellableByRequest;
    private final String _cancellationNoLoginUrl;

    /**
     * Eighteen parameters, several of which share a type (three leading ints, three DateInfo, two
     * booleans), so a swap compiles and mislabels the values.
     */
    public ReservationItem(final int itemId, final int serviceId, final int purchaseId, final ServiceItemType[] relatedTypes, final ItemOccupancy occupancy, final String imgPath, final String locator, final int stateId, final DateInfo purchaseDate, final DateInfo startDate, final DateInfo endDate, final List<Observation> observations,
                           final String provider, final Agent agent, final ServiceItem serviceItem,
                           final boolean cancellableOnline, final boolean cancellableByRequest, final String cancellationNoLoginUrl) {
        _itemId = itemId;
        _serviceId = serviceId;
        _purchaseId = purchaseId;
        _relatedTypes = relatedTypes;
        _occupancy = occupancy;
        // Image paths are served by the API's host. A null imgPath gives the text "null" after it, since string concatenation does
        // not reject null.
        _img = Query.getApiHost() + imgPath;
        _locator = locator;
        _stateId = stateId;
        _purchaseDate = purchaseDate;
        _startDate = startDate;
        _endDate = endDate;
        _observations = observations;
        _provider = provider;
        _agent = agent;
        _serviceItem = serviceItem;
        // The item's type is copied from the ServiceItem, so it always matches
        // getServiceItem().getType(). A null serviceItem throws NullPointerException here.
        _type = serviceItem.getType();
        _cancellableOnline = cancellableOnline;
        _cancellableByRequest = cancellableByRequest;
        _cancellationNoLoginUrl = cancellationNoLoginUrl;
    }

    public ServiceItemType getType() {
        return _type;
    }

    public int getItemId() {
        return _itemId;
    }

    public int getServiceId() {
        return _serviceId;
    }

    /**
     * PurchaseList turns this int into a decimal string key, so items with the same purchaseId
     * land in the same Purchase.
     */
    public int getPurchaseId() {
        return _purchaseId;
    }

    public ServiceItemType[] getRelatedTypes() {
        return _relatedTypes;
    }

    public ItemOccupancy getOccupancy() {
        return _occupancy;
    }

    /**
     * Returns the full URL built in the constructor, not the raw path that was passed in.
     */
    public String getImg() {
        return _img;
    }

    public String getLocator() {
        return _locator;
    }

    public int getStateId() {
        return _stateId;
    }

    /**
     * No check is made on the new value; any int is accepted.
     */
    public void setStateId(final int stateId) {
        _stateId = stateId;
    }

    public DateInfo getPurchaseDate() {
        return _purchaseDate;
    }

    public DateInfo getStartDate() {
        return _startDate;
    }

    public DateInfo getEndDate() {
        return _endDate;
    }

    public List<Observation> getObservations() {
        return _observations;
    }

    public String getProvider() {
        return _provider;
    }

    public Agent getAgent() {
        return _agent;
    }

    public ServiceItem getServiceItem() {
        return _serviceItem;
    }

    public boolean isCancellableOnline() {
        return _cancellableOnline;
    }

    public boolean isCancellableByRequest() {
        return _cancellableByRequest;
    }

    public String getCancellationNoLoginUrl() {
        return _cancellationNoLoginUrl;
    }
}
