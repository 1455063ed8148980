/*
 * Keeps a hotel only when at least one of its important amenities maps, through
 * FilterUtils.getAmenityType, to the single AmenityType this filter holds. Equality and hashing
 * depend only on that type, so lists of these filters compare by their types in order.
 */
package com.taldero.filtering.hotels;

import com.taldero.hotel.model.Hotel;
import com.taldero.hotel.model.HotelAmenity;
import com.taldero.utils.FilterUtils;

public class AmenityFilter implements IHotelFilter {
	
	private final AmenityType _type;
	
	public AmenityFilter (AmenityType type) {
		_type = type;
	}
	
	public AmenityType getType () {
		return _type;
	}

	@Override
	public boolean passesFilter(Hotel hotel) {
		
		String amenityID;
		for (HotelAmenity hotelAmenity : hotel.getAmenitiesList().getImportantAmenities()) {
			amenityID = hotelAmenity.getID();
			
			AmenityType type = FilterUtils.getAmenityType(amenityID);
			// The loop returns at the first match, so a hotel with no important amenities fails.
			if (type.equals(this._type))
				return true;
		}
		
		return false;
	}
	
	@Override
	public String toString() {
		return _type.name();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((_type == null) ? 0 : _type.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		AmenityFilter other = (AmenityFilter) obj;
		if (_type != other._type)
			return false;
		return true;
	}

}
