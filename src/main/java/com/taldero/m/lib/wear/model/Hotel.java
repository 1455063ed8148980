/*
 * Stores a hotel booking: name, address, check-in date and night count are read back through the
 * IHotel accessors. Stars, coordinates and phone number have only setters in this class.
 */
package com.taldero.m.lib.wear.model;

/**
 * A hotel booking service, with the hotel's place and phone for the watch.
 */
public class Hotel extends Service implements IHotel {

    private static final long serialVersionUID = 1L;

    private String name;
    private String address;
    private int stars;
    private String checkInDate;
    private int numNights;
    /**
     * Latitude and longitude default to 0.0 until setCoordinates is called, so an unset position
     * cannot be told apart from 0,0.
     */
    private double latitude;
    private double longitude;
    private String phoneNumber;

    @Override
    public String hotelName() {
        return this.name;
    }

    @Override
    public String hotelAddress() {
        return this.address;
    }

    @Override
    public String hotelCheckInDate() {
        return this.checkInDate;
    }

    /**
     * Returns the night count as set, or 0 if setNumNights was never called.
     */
    @Override
    public int hotelNumberNights() {
        return this.numNights;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }

    public void setCheckInDate(String date) {
        this.checkInDate = date;
    }

    public void setNumNights(int numNights) {
        this.numNights = numNights;
    }

    /**
     * Both coordinates are written in one call, so this class never holds a latitude from one
     * position with a longitude from another.
     */
    public void setCoordinates(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
