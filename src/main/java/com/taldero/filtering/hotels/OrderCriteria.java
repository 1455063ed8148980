/*
 * Lists the ways a hotel list can be ordered.
 */
package com.taldero.filtering.hotels;

public enum OrderCriteria {
	PRICE, CATEGORY, NAME, SERVICES, RATING, BESTSELLER, DISTANCE;

	/**
	 * An overload, not an override of equals(Object), that gives the same result as ==.
	 */
	public boolean equals(OrderCriteria order) {
		if (ordinal() == order.ordinal())
			return true;
		else
			return false;
	}
}
