/*
 * Flight or train leg of a service, with departure and arrival details and a carrier logo.
 */
package com.taldero.m.lib.wear.model;

public interface ITransport extends IService {

    /**
     * Values expected from transportType().
     */
    static final int TRANSPORT_FLIGHT = 1;
    static final int TRANSPORT_TRAIN = 2;

    public String transportDepartureDate();
    public String transportDepartureTime();
    public String transportDeparturePlace();

    public String transportArrivalDate();
    public String transportArrivalTime();
    public String transportArrivalPlace();

    public byte[] transportCompanyLogo();
    public int transportType();

}
