/*
 * Lists the amenity kinds a filter can require; the equals(AmenityType) overload compares
 * constants by ordinal.
 */
package com.taldero.filtering.hotels;

public enum AmenityType {
	ACONDICIONADO,
	CONVENCIONES,
	GIMNASIO,
	GOLF,
	GUARDERIA,
	JACUZZI,
	MINUSVALIDOS,
	PARKING,
	PISCINA,
	SPA,
	RESTAURANTE,
	WIFI;
	
	public boolean equals (AmenityType other) {
		return ((this.ordinal() == other.ordinal()) ? true : false);
	}
}
