/*
 * A travel service whose name, start date and night count are read through the ITravel accessors.
 * The start time is stored by setStartTime but has no accessor in this class.
 */
package com.taldero.m.lib.wear.model;

public class Travel extends Service implements ITravel {

    private static final long serialVersionUID = 1L;

    private String name;
    private String startDate;
    private String startTime;
    private int numNights;

    @Override
    public String travelName() {
        return this.name;
    }

    @Override
    public String travelStartDate() {
        return this.startDate;
    }

    @Override
    public int travelNumberNights() {
        return this.numNights;
    }

    /**
     * The name is written here and read back by travelName.
     */
    public void setTravelName(String name) {
        this.name = name;
    }

    public void setStartDate(String date) {
        this.startDate = date;
    }

    public void setStartTime(String time) {
        this.startTime = time;
    }

    public void setNumNights(int numNights) {
        this.numNights = numNights;
    }
}
