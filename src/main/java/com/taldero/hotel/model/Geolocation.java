/*
 * Mutable holder for a numeric geo id, its name and its Coordinates, with string constants naming
 * each of those three fields.
 */
package com.taldero.hotel.model;

import java.io.Serializable;

public class Geolocation implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private int mGeoId;
	private String mGeoName;
	private Coordinates mCoordinates;
	
	public static final String GEO_ID = "geounitId";
	public static final String GEO_NAME = "geounitName";
	public static final String COORDINATES = "coordinates";
	
	public int getGeoId() {
		return mGeoId;
	}
	
	public void setGeoId(int geoId) {
		mGeoId = geoId;
	}
	
	public String getGeoName() {
		return mGeoName;
	}
	
	public void setGeoName(String geoName) {
		mGeoName = geoName;
	}
	
	public Coordinates getCoordinates() {
		return mCoordinates;
	}
	
	public void setCoordinates(Coordinates coord) {
		mCoordinates = coord;
	}
}
