/*
 * Kinds of place a Place can be; a new Place starts as CITY.
 */
package com.taldero.generic.model;

public enum PlaceType {
	CITY,
	AIRPORT,
	COAST,
	SKI,
	SKI_RESORT,
	HOTEL,
	APARTMENT,
	GPS;
}
