/*
 * Names the five product kinds the library distinguishes between.
 */
package com.taldero.m.lib;

public enum Product
{
    HOTEL,
    FLIGHT,
    FLIGHT_HOTEL,
    CAR,
    USER,
}
