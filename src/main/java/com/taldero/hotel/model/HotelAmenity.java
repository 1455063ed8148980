package com.taldero.hotel.model;

import java.io.Serializable;

/**
 * Pairs an amenity id, which HotelAmenitiesList matches against its fixed set, with a label; both
 * stay null until set.
 */
public class HotelAmenity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String _id;
	private String _label;
	
	public static final String ID = "id";
	public static final String LABEL = "label";
	
	public String getID() {
		return _id;
	}
	
	public String getLabel() {
		return _label;
	}
	
	public void setID(String id) {
		_id = id;
	}
	
	public void setLabel(String label) {
		_label = label;
	}
}
