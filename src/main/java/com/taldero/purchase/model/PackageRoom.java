/*
 * Pairs a room name with its ItemOccupancy counts; both references are stored as passed, so either
 * may be null.
 */
package com.taldero.purchase.model;

public class PackageRoom {
    public static final String NAME = "name";
    public static final String OCCUPANCY = "occupancy";
    private final String _name;
    private final ItemOccupancy _occupancy;

    public PackageRoom(final String name, final ItemOccupancy occupancy) {
        _name = name;
        _occupancy = occupancy;
    }

    public ItemOccupancy getOccupancy() {
        return _occupancy;
    }

    public String getName() {
        return _name;
    }
}
