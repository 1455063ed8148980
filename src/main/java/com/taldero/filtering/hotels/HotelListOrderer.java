/*
 * Compares two hotels by one chosen criterion for sorting, flipping the sign for descending order.
 * Missing values are first mapped to fixed numbers: a missing rating and a missing sales position
 * count as 0, and a negative distance counts as Double.MAX_VALUE. A null hotel or null criterion
 * gives 0, which treats the pair as equal.
 */
package com.taldero.filtering.hotels;

import com.taldero.hotel.model.Hotel;

import java.util.Comparator;

public class HotelListOrderer implements Comparator<Hotel>{

	private final OrderCriteria _criterium;
	private final boolean _ascendingOrder;
	
	public HotelListOrderer (OrderCriteria orderCriterium, boolean ascendingOrder) {
		_criterium = orderCriterium;
		_ascendingOrder = ascendingOrder;
	}
	
	@Override
	public int compare(Hotel hotel1, Hotel hotel2) {
		
		int resultInt = 0;
		
		if (hotel1 != null && hotel2 != null && _criterium != null) {
			
			switch (_criterium) {
			case PRICE:
				float hotel1Price = hotel1.getBestPrice();
				float hotel2Price = hotel2.getBestPrice();
				
				// Example: best prices 80 and 120 give -1, so the cheaper hotel comes first in
				// ascending order.
				if (hotel1Price < hotel2Price)
					resultInt = -1;
				else if (hotel1Price == hotel2Price)
					resultInt = 0;
				else
					resultInt = 1;
				
				break;
				
			case RATING:
				
				float hotel1TripAdvisorRating;
				float hotel2TripAdvisorRating;
				
				if (hotel1.getTripAdvisorEvaluation() != null)
					hotel1TripAdvisorRating = hotel1.getTripAdvisorEvaluation();
				else
					hotel1TripAdvisorRating = 0f;
				
				if (hotel2.getTripAdvisorEvaluation() != null)
					hotel2TripAdvisorRating = hotel2.getTripAdvisorEvaluation();
				else
					hotel2TripAdvisorRating = 0f;
				
				if (hotel1TripAdvisorRating < hotel2TripAdvisorRating)
					resultInt = -1;
				else if (hotel1TripAdvisorRating == hotel2TripAdvisorRating)
					resultInt = 0;
				else
					resultInt = 1;
					
				break;
				
			case CATEGORY:
				
				int hotel1Category = hotel1.getCategoryIntValue();
				int hotel2Category = hotel2.getCategoryIntValue();
				
				if (hotel1Category < hotel2Category)
					resultInt = -1;
				else if (hotel1Category == hotel2Category)
					resultInt = 0;
				else
					resultInt = 1;					
				
				break;
				
			case DISTANCE:
				
				double hotel1Distance;
				double hotel2Distance;
				
				// A negative distance becomes Double.MAX_VALUE; e.g. -1 against 3.5 gives 1, so
				// that hotel sorts after in ascending order.
				if (hotel1.getDistanceToReferencePoint() >= 0)
					hotel1Distance = hotel1.getDistanceToReferencePoint();
				else
					hotel1Distance = Double.MAX_VALUE;
				
				if (hotel2.getDistanceToReferencePoint() >= 0)
					hotel2Distance = hotel2.getDistanceToReferencePoint();
				else
					hotel2Distance = Double.MAX_VALUE;
				
				if (hotel1Distance < hotel2Distance)
					resultInt = -1;
				else if (hotel1Distance == hotel2Distance)
					resultInt = 0;
				else
					resultInt = 1;					
				
				break;
				
			case SERVICES:
				
				// Counts only the important amenities, the same list AmenityFilter checks.
				int hotel1ServicesCount = hotel1.getAmenitiesList().getImportantAmenities().size();
				int hotel2ServicesCount = hotel2.getAmenitiesList().getImportantAmenities().size();
				
				if (hotel1ServicesCount < hotel2ServicesCount)
					resultInt = -1;
				else if (hotel1ServicesCount == hotel2ServicesCount)
					resultInt = 0;
				else
					resultInt = 1;					
				
				break;
				
			case NAME:
				
				// Ignores case, so "Hotel Sol" and "hotel sol" tie.
				int compareNamesResult = hotel1.getName().compareToIgnoreCase(hotel2.getName());
				
				if (compareNamesResult < 0)
					resultInt = -1;
				else if (compareNamesResult == 0)
					resultInt = 0;
				else
					resultInt = 1;
					
				break;
				
			case BESTSELLER:
				
				int hotel1SalesPosition;
				int hotel2SalesPosition;
				
				// Example: positions 3 and 7 give 1, so the hotel at 7 comes first; a missing
				// position, counted as 0, comes after any positive one.
				if (hotel1.getSalesPosition() != null)
					hotel1SalesPosition = hotel1.getSalesPosition();
				else
					hotel1SalesPosition = 0;
					
				if (hotel2.getSalesPosition() != null)
					hotel2SalesPosition = hotel2.getSalesPosition();
				else
					hotel2SalesPosition = 0;
				
				// Higher sales position sorts first in ascending order
				if (hotel2SalesPosition < hotel1SalesPosition)
					resultInt = -1;
				else if (hotel1SalesPosition == hotel2SalesPosition)
					resultInt = 0;
				else
					resultInt = 1;
				
				break;
				
			// Any other criterion leaves 0, so a stable sort keeps the input order.
			default:
				break;
			}
			
			// Each case yields only -1, 0 or 1, so negating always gives exactly the opposite
			// order.
			if (!_ascendingOrder)
				resultInt *= -1;
		}
		
		return resultInt;
	}
	
	public boolean isAscendingOrder () {
		return _ascendingOrder;
	}
	
	public OrderCriteria getOrderCriterium () {
		return _criterium;
	}

	/**
	 * Matches equals: two orderers with the same criterion and direction hash alike.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (_ascendingOrder ? 1231 : 1237);
		result = prime * result + ((_criterium == null) ? 0 : _criterium.hashCode());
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
		HotelListOrderer other = (HotelListOrderer) obj;
		if (_ascendingOrder != other._ascendingOrder)
			return false;
		if (_criterium != other._criterium)
			return false;
		return true;
	}
}
