/*
 * Sets the hotel room limits on the shared Occupancy base: at most 8 adults, 6 children aged up to
 * 17, a baby age limit of 2, and 2 adults by default. The canAdd checks decide whether one more
 * person fits, isValidOccupancy rechecks a finished room, and copy rebuilds one field by field.
 */
package com.taldero.hotel.model;

import com.taldero.generic.model.Occupancy;

/**
 * <pre>
 * Keeps the occupancy numbers requested for a hotel stay.
 * This includes the number of adults, children and the children's ages
 * </pre>
 */
public class HotelOccupancy extends Occupancy {

	private static final long serialVersionUID = 1L;

	public static final int maxChildren = 6;
	public static final int maxAdults = 8;
	public static final int maxChildrenAge = 17;
	public static final int maxBabiesAge = 2;

	public HotelOccupancy() {
		super();
		this.adults = 2; // Default
	}

	@Override
	public boolean canAddAdult() {
		return adults < maxAdults;
	}

	@Override
	public boolean canAddChild() {
		return children.size() < maxChildren;
	}

	@Override
	public boolean canAddBaby() {
		// True only while babies is 0, so at most one baby can be added.
		return babies < 1;
	}

	@Override
	protected void checkChildren() {
	}

	@Override
	protected int getMaxChildren() {
		return maxChildren;
	}

	@Override
	protected int getMaxAdults() {
		return maxAdults;
	}

	@Override
	protected int getMaxChildAge() {
		return maxChildrenAge;
	}

	@Override
	protected int getMaxBabyAge() {
		return maxBabiesAge;
	}

	@Override
	public boolean isValidOccupancy() {
		if (babies >= maxBabiesAge || adults > maxAdults || children.size() > maxChildren)
			return false;

		return true;
	}

	public HotelOccupancy copy() {
		HotelOccupancy occ = new HotelOccupancy();
		occ.adults = this.adults;
		occ.babies = this.babies;
		for (Integer age : children) {
			// Each age is boxed anew into the copy's own list, so later changes to either list
			// don't affect the other.
			occ.children.add(new Integer(age));
		}
		return occ;
	}

}
