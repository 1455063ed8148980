/*
 * Callback that books the chosen outbound and return options for the given passengers.
 */
package com.taldero.m.lib.flight;

public interface FlightBookingListener {

    void doFlightBooking(String returnOptionId, String outboundOptionId, String children, String adults);
}
