/*
 * Holds one transfer service in a purchase as an immutable value. The constructor tags it through
 * the superclass with ServiceItemType.F and stores an origin and a destination TransferLocation
 * plus descriptive strings; the getters return each field as stored. No argument is checked, so
 * nulls pass straight through. Each string constant is the key name for the matching field.
 */
package com.taldero.purchase.model;

public class TransferServiceItem extends ServiceItem {

    public static final String ORIGIN = "origin";
    public static final String DESTINATION = "destination";
    public static final String LOCATOR = "locator";
    public static final String TRANSPORT_NUMBER = "transport_number";
    public static final String TIME_LABEL = "time_label";
    public static final String SERVICE_TYPE = "service_type";
    public static final String CLASS_TYPE = "class_type";
    public static final String VEHICLE_TYPE = "vehicle_type";
    public static final String INSTRUCTIONS = "instructions";

    /**
     * Origin and destination have the same type, so swapping the first two constructor arguments
     * still compiles and silently reverses the route.
     */
    private final TransferLocation _origin;
    private final TransferLocation _destination;
    /**
     * All remaining fields are plain strings set by one long run of constructor parameters, so
     * their order there decides which field each value lands in.
     */
    private final String _locator;
    private final String _transportNumber;
    /**
     * The time is held as a display string rather than a parsed time, so no ordering or arithmetic
     * is done on it here.
     */
    private final String _timeLabel;
    private final String _serviceType;
    private final String _classType;
    private final String _vehicleType;
    private final String _instructions;

    public TransferServiceItem(final TransferLocation origin,
                               final TransferLocation destination,
                               final String locator,
                               final String transportNumber,
                               final String timeLabel,
                               final String serviceType,
                               final String classType,
                               final String vehicleType,
                               final String instructions) {
        super(ServiceItemType.F);
        _origin = origin;
        _destination = destination;
        _locator = locator;
        _transportNumber = transportNumber;
        _timeLabel = timeLabel;
        _serviceType = serviceType;
        _classType = classType;
        _vehicleType = vehicleType;
        _instructions = instructions;
    }

    public TransferLocation getOrigin() {
        return _origin;
    }

    public TransferLocation getDestination() {
        return _destination;
    }

    public String getLocator() {
        return _locator;
    }

    public String getTransportNumber() {
        return _transportNumber;
    }

    public String getTimeLabel() {
        return _timeLabel;
    }

    public String getServiceType() {
        return _serviceType;
    }

    public String getClassType() {
        return _classType;
    }

    public String getVehicleType() {
        return _vehicleType;
    }

    public String getInstructions() {
        return _instructions;
    }

}
