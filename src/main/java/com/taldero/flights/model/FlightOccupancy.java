/*
 * Adds flight booking limits on top of the generic occupancy: at most 9 passengers, at most two
 * children per adult, and no more babies than adults. The can-add checks guard single increments,
 * and isValidOccupancy checks a finished occupancy. checkChildren trims the children and converts
 * babies to children's default age until the counts fit these limits.
 */
package com.taldero.flights.model;

import com.taldero.generic.model.Occupancy;

public class FlightOccupancy extends Occupancy {

	private static final long serialVersionUID = 1L;
    
    public static final int  maxAdults   			= 9;
    public static final int  maxChildren 			= 9;
    public static final int  maxPassengers 			= 9;
    public static final int  maxBabiesAge           = 2;
    public static final int  maxChildrenAge         = 13;

	public FlightOccupancy() {
		super();
		// A new flight occupancy starts with one adult and no babies.
		adults=1;
		babies=0;
	}
	
	@Override
	public void setAdults(int num) {
		// The change is ignored when the current children plus the new adults, minus babies, would
		// exceed 9. For example, 3 children, 0 babies and num 7 gives 10, so the adult count is
		// left as it was.
		if ((children.size()+num - babies)<=maxChildren) {
			super.setAdults(num);
		}
	}

	@Override
	protected int getMaxAdults() {
		return maxAdults - children.size();
	}

	@Override
	public int getMaxChildren() {
		// Two children per adult, capped by the seats left. Three adults give min(6, 6) = 6, while
		// five adults give min(10, 4) = 4.
		return Math.min(adults*2, maxPassengers - adults); 
	}

	@Override
	public boolean canAddAdult() {
		// Strictly less than 9, so with 8 passengers one more adult can still be added.
		return adults + (children.size()) < maxPassengers;
	}

	@Override
	public boolean canAddChild() {
		// Also requires a free seat, since canAddAdult checks the combined passenger total.
		return children.size() < (adults*2) && canAddAdult();
	}

	@Override
	public boolean canAddBaby() {
		return babies < adults;
	}
	
	@Override
	public boolean isValidOccupancy() {
		int childrenAgedOne=0;
		if(adults > maxAdults){
			return false;
		}
		else if(children.size() > maxChildren){
			return false;
		}
		else if((children.size() + adults) > maxPassengers){
			return false;
		}
		else if(babies > adults){
			return false;
		}
		// Only children aged exactly 1 are counted here, and there may be no more of them than
		// adults.
		for(int child:children){
			if(child==1){
				childrenAgedOne++;
			}
		}
		if(childrenAgedOne > adults){
			return false;
		}
		if(children.size() > (adults * 2)){
			return false;
		}
		return true;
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
	protected void checkChildren() {
		int len = children.size();
		
		// First drops children from the end of the list until the count fits getMaxChildren.
		if (len > getMaxChildren()) {
			int toRemove = len - getMaxChildren();
			for (int i = 0; i < toRemove; i++) {
				removeLastChild();
			}
		}
		
		if (babies > adults) {
			// Walks the list from the end. A child younger than getMaxBabyAge is set to defaultAge
			// and the babies count goes down. The walk stops as soon as babies no longer exceed
			// adults.
			for (int i = children.size()-1;i>=0;i--) {
				int age = children.get(i);
				if (age < getMaxBabyAge()) {
					children.set(i, defaultAge);
					
					if (babies > 0) {
						babies--;
					}
				}
				
				if (babies <= adults) {
					break;
				}
			}
		}
	}
	
	/**
	 * Builds a new occupancy with the same counts and a new children list holding the same ages.
	 */
	public FlightOccupancy copy(){
		FlightOccupancy copy = new FlightOccupancy();
		copy.adults = this.adults;
		copy.babies = this.babies;
		
		for(Integer i : children){
			copy.children.add(new Integer(i.intValue()));
		}
		return copy;
	}


	

}
