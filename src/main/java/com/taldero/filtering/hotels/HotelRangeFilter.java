/*
 * Keeps a hotel when one measured value, chosen by the filter type, lies within fixed inclusive
 * bounds: best price, distance to the reference point, integer category or rating. The bounds are
 * set once in the constructor. Equality and hashing use the type and the exact bit patterns of
 * both bounds.
 */
package com.taldero.filtering.hotels;

import com.taldero.hotel.model.Hotel;
import com.taldero.utils.Log;

public class HotelRangeFilter implements IHotelFilter {

	private final HotelRangeFilterType _type;
	protected final float _minValue;
	protected final float _maxValue;
	
	public static final float MIN_PRICE = 10;
	public static final float MAX_PRICE = 1000;
	public static final int MIN_CATEGORY = 0;
	public static final int MAX_CATEGORY = 5;
	public static final float MIN_RATING = 0f;
	public static final float MAX_RATING = 5f;
	public static final float MIN_DISTANCE = 0f;
	public static final float MAX_DISTANCE = 15f;
	
	public HotelRangeFilter (HotelRangeFilterType type, float min, float max) {
		this._type = type;
		_minValue = min;
		_maxValue = max;
	}
	
	public HotelRangeFilterType getType () {
		return _type;
	}
	
	public float getMinValue () {
		return _minValue;
	}
	
	public float getMaxValue () {
		return _maxValue;
	}
	
	@Override
	public boolean passesFilter(Hotel hotel) {
		
		boolean resultBool = true;
		
		switch (_type) {
		case PRICE:
			float price = hotel.getBestPrice();
			if (_minValue <= price && price <= _maxValue)
				resultBool = true;
			else
				resultBool = false;
			break;
			
		case DISTANCE:
			double distance = hotel.getDistanceToReferencePoint();
			// Distance must be above 0, so a hotel at distance 0 or a negative distance fails even
			// when the minimum is 0.
			if (distance > 0 && _minValue <= distance && _maxValue >= distance)
				resultBool = true;
			else
				resultBool = false;
			break;
			
		case CATEGORY:
			int category = hotel.getCategoryIntValue();
			// Bounds are truncated to int, so a range of 2.7 to 4.9 accepts categories 2 through
			// 4.
			if ((int)_minValue <= category && (int)_maxValue >= category)
				resultBool = true;
			else
				resultBool = false;
			break;
			
		case RATING:
			Float rating = hotel.getTripAdvisorEvaluation();
			// A missing rating always fails.
			if (rating != null && rating >= _minValue && rating <= _maxValue)
				resultBool = true;
			else
				resultBool = false;
			break;

		// A type without a case here is logged and the hotel passes.
		default:
			Log.e(_type.toString());
			break;
		}
		
		return resultBool;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Float.floatToIntBits(_maxValue);
		result = prime * result + Float.floatToIntBits(_minValue);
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
		HotelRangeFilter other = (HotelRangeFilter) obj;
		// floatToIntBits makes NaN bounds match each other and tells 0.0 apart from -0.0, matching
		// hashCode.
		if (Float.floatToIntBits(_maxValue) != Float.floatToIntBits(other._maxValue))
			return false;
		if (Float.floatToIntBits(_minValue) != Float.floatToIntBits(other._minValue))
			return false;
		if (_type != other._type)
			return false;
		return true;
	}
}
