/*
 * Car rental part of a purchase, typed ServiceItemType.C, with a name plus a pickup and a drop-off
 * location and address. ResourcesUtil.getBookingServiceItemIcon returns null for type C, so this
 * item gets no icon from there.
 */
package com.taldero.purchase.model;

public class CarServiceItem extends ServiceItem {
    public final static String NAME = "name";
    public final static String PICKUP_ADDRESS = "pickupAddress";
    public final static String PICKUP_LOCATION = "pickupLocation";
    public final static String DROPOFF_ADDRESS = "dropoffAddress";
    public final static String DROPOFF_LOCATION = "dropoffLocation";

    private final String _name;
    private final String _pickupLocation;
    private final String _dropoffLocation;
    private final String _pickupAddress;
    private final String _dropoffAddress;

    /**
     * Parameters go name, both locations, then both addresses, which differs from the key order.
     * All are Strings, so a mix-up compiles.
     */
    public CarServiceItem(String name, String pickupLocation, String dropoffLocation, String pickupAddress, String dropoffAddress) {
        super(ServiceItemType.C);
        _name = name;
        _pickupLocation = pickupLocation;
        _dropoffLocation = dropoffLocation;
        _pickupAddress = pickupAddress;
        _dropoffAddress = dropoffAddress;
    }

    public String getName() {
        return _name;
    }

    public String getPickupLocation() {
        return _pickupLocation;
    }

    public String getDropoffLocation() {
        return _dropoffLocation;
    }

    public String getPickupAddress() {
        return _pickupAddress;
    }

    public String getDropoffAddress() {
        return _dropoffAddress;
    }

}
