/*
 * Holds a boxed latitude and longitude pair, both null after the no-argument constructor, with
 * value-based equality.
 */
package com.taldero.hotel.model;

import java.io.Serializable;

public class Coordinates implements Serializable {
	private static final long serialVersionUID = 1L;

	private Double mLat;
	private Double mLon;
	
	public static final String LAT = "latitude";
	public static final String LON = "longitude";
	
	public Coordinates() {}
	
	public Coordinates(double lat, double lon) {
		mLat = lat;
		mLon = lon;
	}
	
	public Double getLat() {
		return mLat;
	}
	
	public void setLat(Double lat) {
		mLat = lat;
	}
	
	public Double getLon() {
		return mLon;
	}
	
	public void setLon(Double lon) {
		mLon = lon;
	}

	/**
	 * Standard 31-multiplier hash, with 0 for a null coordinate, kept consistent with equals.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((mLat == null) ? 0 : mLat.hashCode());
		result = prime * result + ((mLon == null) ? 0 : mLon.hashCode());
		return result;
	}

	/**
	 * Equal only for the exact same class with both fields equal or both null. Double.equals
	 * compares bit patterns, so 0.0 and -0.0 differ while NaN equals NaN.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Coordinates other = (Coordinates) obj;
		if (mLat == null) {
			if (other.mLat != null)
				return false;
		} else if (!mLat.equals(other.mLat))
			return false;
		if (mLon == null) {
			if (other.mLon != null)
				return false;
		} else if (!mLon.equals(other.mLon))
			return false;
		return true;
	}
}
