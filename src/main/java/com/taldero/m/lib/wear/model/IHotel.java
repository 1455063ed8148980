/*
 * Hotel booking view of a service, with name, address and stay length.
 */
package com.taldero.m.lib.wear.model;

public interface IHotel extends IService {

    public String hotelName();
    public String hotelAddress();
    public String hotelCheckInDate();
    public int hotelNumberNights();

}
