/*
 * Holds adult, child and baby counts for one item or room as three ints fixed at construction.
 */
package com.taldero.purchase.model;

public class ItemOccupancy {

	public static final String ADULTS = "AD";
	public static final String CHILDREN = "CH";
	public static final String BABIES = "IN";
	
	private final int _adults;
	private final int _children;
	private final int _babies;

	/**
	 * Counts are stored without any range check, so zero or negative values pass through
	 * unchanged.
	 */
	public ItemOccupancy(final int adults, final int children, final int babies) {
		_adults = adults;
		_children = children;
		_babies = babies;
	}
	
	public int getAdults() {
		return _adults;
	}

	public int getChildren() {
		return _children;
	}

	public int getBabies() {
		return _babies;
	}	
}
