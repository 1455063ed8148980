/*
 * Holds a car hire service as plain strings: the car model, plus a date, time and place for
 * pick-up and for drop-off. Each setter stores its argument as given, with no parsing or check, so
 * dates and times keep whatever text form the caller used, and null is stored as is.
 */
package com.taldero.m.lib.wear.model;

/**
 * A car hire service: the model, and where and when it is picked up and dropped off.
 */
public class Car extends Service {

    /**
     * Changing this value makes copies serialized with the old value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String modelName;
    /**
     * Start and end are each split into separate date and time strings, and nothing here checks
     * that the end falls after the start.
     */
    private String startDate;
    private String startTime;
    private String pickUpLocation;
    private String endDate;
    private String endTime;
    private String dropOffLocation;

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setStartDate(String date) {
        this.startDate = date;
    }

    public void setStartTime(String time) {
        this.startTime = time;
    }

    public void setPickUpLocation(String location) {
        this.pickUpLocation = location;
    }

    public void setEndDate(String date) {
        this.endDate = date;
    }

    public void setEndTime(String time) {
        this.endTime = time;
    }

    public void setDropOffLocation(String location) {
        this.dropOffLocation = location;
    }
}
