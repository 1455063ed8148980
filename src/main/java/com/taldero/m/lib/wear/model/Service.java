/*
 * Plain mutable holder implementing IService, filled through setters and read through the service*
 * getters. Its fields travel with Java serialization when the service list is sent to the watch,
 * and the fixed serialVersionUID keeps both sides reading the same class shape.
 */
package com.taldero.m.lib.wear.model;

public class Service implements IService {

    private static final long serialVersionUID = 1L;

    private int id;
    private int timestamp;
    private String provider;
    private String locator;
    private byte[] backgroundImage;

    @Override
    public int serviceId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public int serviceTimestamp() {
        return this.timestamp;
    }

    @Override
    public String serviceProvider() {
        return this.provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    @Override
    public String serviceLocator() {
        return this.locator;
    }

    public void setLocator(String locator) {
        this.locator = locator;
    }

    @Override
    public byte[] serviceBackgroundImage() {
        return this.backgroundImage;
    }

    /**
     * Stores the given array itself, and the getter returns that same array, so a later change to
     * it shows through.
     */
    public void setBackgroundImage(byte[] bytes) {
        this.backgroundImage = bytes;
    }
}
