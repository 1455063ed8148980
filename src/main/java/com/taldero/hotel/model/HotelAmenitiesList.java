package com.taldero.hotel.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds a hotel's amenities, reduced on assignment to those whose id appears in a fixed set of
 * twelve ids.
 */
public class HotelAmenitiesList implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private ArrayList<HotelAmenity> _importantAmenities;
	
	public static final String IMPORTANT = "important";

	public ArrayList<HotelAmenity> getImportantAmenities() {
		return _importantAmenities;
	}
	
	/**
	 * The first assignment is overwritten by the filtered list, and input order is kept.
	 * List.contains uses exact, case-sensitive String.equals, and a null input list throws when
	 * iterated.
	 */
	public void setImportantAmenities(ArrayList<HotelAmenity> amenities) {
		_importantAmenities = amenities;
		List<String> importantIds = Arrays.asList("acondicionado", "gimnasio", "golf", "wifi", "jacuzzi", "minusvalidos", "guarderia", "parking", "piscina", "restaurante", "convenciones", "spa");
		ArrayList<HotelAmenity> filteredAmenities = new ArrayList<HotelAmenity>();
		
		for(HotelAmenity amenIt : amenities) {
			if(importantIds.contains(amenIt.getID())) {
				filteredAmenities.add(amenIt);
			}
		}
		_importantAmenities = filteredAmenities;
	}
}
