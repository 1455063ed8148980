/*
 * Transport leg built on Service: it adds departure, arrival, logo and type fields set through
 * setters and read through the transport* getters. Because it extends Service, one object serves
 * both the IService and ITransport views, and its serialized form includes the inherited Service
 * fields. No setter validates its input; the dates, times and places are kept as given strings.
 */
package com.taldero.m.lib.wear.model;

public class Transport extends Service implements ITransport {

    /**
     * Separate from Service's own serialVersionUID; both must match between the writing and
     * reading sides.
     */
    private static final long serialVersionUID = 1L;

    private String departureDate;
    private String departureTime;
    private String departureLocation;

    private String arrivalDate;
    private String arrivalTime;
    private String arrivalLocation;

    private byte[] companyLogo;
    /**
     * Meant to hold TRANSPORT_FLIGHT or TRANSPORT_TRAIN, but setType accepts any int.
     */
    private int type;

    @Override
    public String toString() {
        return this.departureLocation + " - " + this.arrivalLocation;
    }

    @Override
    public String transportDepartureDate() {
        return this.departureDate;
    }

    @Override
    public String transportDepartureTime() {
        return this.departureTime;
    }

    @Override
    public String transportDeparturePlace() {
        // The getters named Place read the fields named Location, which the setLocation-style
        // setters fill.
        return this.departureLocation;
    }

    @Override
    public String transportArrivalDate() {
        return this.arrivalDate;
    }

    @Override
    public String transportArrivalTime() {
        return this.arrivalTime;
    }

    @Override
    public String transportArrivalPlace() {
        return this.arrivalLocation;
    }

    @Override
    public byte[] transportCompanyLogo() {
        return this.companyLogo;
    }

    @Override
    public int transportType() {
        return this.type;
    }

    public void setDepartureDate(String date) {
        this.departureDate = date;
    }

    public void setDepartureTime(String time) {
        this.departureTime = time;
    }

    public void setDepartureLocation(String location) {
        this.departureLocation = location;
    }

    public void setArrivalDate(String date) {
        this.arrivalDate = date;
    }

    public void setArrivalTime(String time) {
        this.arrivalTime = time;
    }

    public void setArrivalLocation(String location) {
        this.arrivalLocation = location;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCompanyLogo(byte[] companyLogo) {
        this.companyLogo = companyLogo;
    }
}
