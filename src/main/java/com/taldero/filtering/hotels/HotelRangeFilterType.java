/*
 * Names the four hotel attributes that a range filter can be applied to.
 */
package com.taldero.filtering.hotels;

public enum HotelRangeFilterType {
	PRICE, CATEGORY, RATING, DISTANCE
}
