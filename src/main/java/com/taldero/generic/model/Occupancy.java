package com.taldero.generic.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Base class for a party: the adult count, one age per child, and babies counting children younger
 * than getMaxBabyAge. Subclasses supply all the limits.
 */
public abstract class Occupancy implements Cloneable, Serializable {
	
	
	private static final long serialVersionUID = 1L;
	public static int defaultAge = 8;
	protected int adults;
	protected ArrayList<Integer> children;
	protected int babies;
	

	/**
	 * Constructor for the Occupancy class
	 */
	public Occupancy() {
		super();
		children = new ArrayList<Integer>();
	}
	
	/**
	 * @return number of adults in the occupancy
	 */
	public int getAdults() {
		return adults;
	}

	/**
	 * @param numAdults new number of adults in the occupancy
	 */
	public void setAdults(final int numAdults) {
		// Values above getMaxAdults are ignored. checkChildren runs after each accepted change so
		// the subclass can react to the new adult count.
		if (numAdults<=getMaxAdults()) {
			this.adults = numAdults;
			checkChildren();
		}
	}
	
/**
 * @return number of children in this occupancy
 */
	public int getNumChildren() {
		return children.size();
	}
	
	/**
	 * @return number of babies in this occupancy
	 */
	public int getNumBabies() {
		return babies; 
	}
	
	/**
	 * Add a children in this Occupancy
	 * @param age : age to provide for this children
	 */
	public void addChildWithAge(final int age) {
		// Ages above getMaxChildAge are dropped. A baby is strictly younger than the limit: with a
		// max baby age of 2, ages 0 and 1 count and 2 does not.
		if (canAddChild() && age<= getMaxChildAge()) {
			if (age < getMaxBabyAge()) {
				children.add(age);
				babies++;
			} else {
				children.add(age);
			}
		}
	}
	
	/**
	 * Adds one child with default age
	 */
	public void addChild() {
		// Uses defaultAge, which is shared by all instances.
		if (canAddChild()) {
			children.add(defaultAge);
		}
	}

	/**
	 * Remove from the occupancy the child on the desired position
	 * @param childPos position of the child to be removed
	 */
	public void removeChild(final int childPos) {
		if (childPos<children.size()) {
			// This guard keeps babies from going negative when the count is already 0.
			if (children.get(childPos)<getMaxBabyAge()) {
				if (babies>0) {
					babies--;
				}
			} 
			children.remove(childPos);
		}
	}
	
	/**
	 * Removes the last child
	 */
	public void removeLastChild() {
		if (children != null && !children.isEmpty()) {
			if (children.get(children.size()-1)<getMaxBabyAge()) {
				if (babies>0) {
					babies--;
				}
			}
			children.remove(children.size()-1);
		}
	}
	
	/**
	 * removes all the children in this Occupancy
	 */
	public void clearChildren() {
		children.clear();
		babies = 0;
	}

	/**
	 * @return a list of the children, indicating the age of each one
	 */
	public ArrayList<Integer> getChildrenAges() {
		return children;
	}

	/**
	 * An array longer than getMaxChildren is ignored as a whole, and the current children stay
	 * unchanged.
	 */
	public void setChildrenAges(final int[] ages) {
		if (ages.length<=getMaxChildren()) {
			final ArrayList<Integer> childrenList = new ArrayList<Integer>();
			babies = 0;
			for (final int age : ages)  {
				childrenList.add(age);
				if (age < getMaxBabyAge()) {
					babies++;
				}
			}
			setChildrenAges(childrenList);
		}
	}

	/**
	 * @param children a list of children for the occupancy
	 */
	public void setChildrenAges(final ArrayList<Integer> children) {
		// Rebuilds through addChildWithAge, so each age is range-checked and babies is recounted.
		// Ages over the limit, or any past canAddChild, are dropped.
		this.clearChildren();
		for (final Integer i : children)  {
			this.addChildWithAge(i.intValue());
		}
	}
	
	/**
	 * @param childPos change the age of one children
	 * @param age age of the children
	 */
	public void setAgeForChild(final int childPos, final int age) {
		if (childPos<children.size() && age <= getMaxChildAge()) {
			final int previousAge = children.get(childPos);
			if (previousAge != age) {
				// babies changes only when an age crosses the baby boundary.
				final boolean prevIsBaby = previousAge<getMaxBabyAge();
				final boolean isBaby = age<getMaxBabyAge();
				if (prevIsBaby && !isBaby) {
					if (babies>0) {
						babies--;
					}
				} else if (!prevIsBaby && isBaby){
					babies++;
				}
				children.set(childPos, age);
			}
		}
	}
	
	/**
	 * @return true if this occupancy has valid values for the abstract methods
	 */
	public abstract boolean isValidOccupancy();
	/**
	 * @return true if the component can add more babies to the occupancy
	 */
	public abstract boolean canAddBaby();
	/**
	 * @return true if the component can add more adults to the occupancy
	 */
	protected abstract boolean canAddAdult();
	/**
	 * @return true if the component can add more children to the occupancy
	 */
	protected abstract boolean canAddChild();
	protected abstract void checkChildren();
	/**
	 * @return the max number of allowed adults in this occupancy
	 */
	protected abstract int getMaxAdults();
	/**
	 * @return the max number of allowed children in this occupancy
	 */
	protected abstract int getMaxChildren();
	/**
	 * @return the maximum allowed age for a child in the occupancy
	 */
	protected abstract int getMaxChildAge();
	/**
	 * @return Maximum allowed age to be considered a baby
	 */
	protected abstract int getMaxBabyAge();
	
	@Override
	public Occupancy clone() throws CloneNotSupportedException {
		final Occupancy occupancy = (Occupancy) super.clone();
		// super.clone copies fields shallowly, so the list is duplicated to keep a clone's child
		// edits off this instance.
		occupancy.children = new ArrayList<Integer>(children);
		return occupancy;
	}

	/**
	 * @param occ
	 * @return true if this object is the same as the parameter
	 */
	public boolean isSame(final Occupancy occ) {
		// Compares the adult count and the number of children only; ages and babies are not
		// compared.
		return adults == occ.adults && children.size() == occ.children.size(); 
	}
	
}
