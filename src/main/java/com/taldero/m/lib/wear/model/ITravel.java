/*
 * Trip summary view of a service, with name, start and nights.
 */
package com.taldero.m.lib.wear.model;

public interface ITravel extends IService {
    public String travelName();
    public String travelStartDate();
    public int travelNumberNights();
}
