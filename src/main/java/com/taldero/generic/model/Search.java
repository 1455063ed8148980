/*
 * Holds the shared state of a travel search: check-in and check-out calendars, the day count
 * derived from them, a currency code that defaults to EUR, a destination Place and a capped list
 * of occupancies. Subclasses supply the search type, the occupancy cap and the readiness checks.
 * The date setters keep the pair in order by moving the opposite date when needed, then tell an
 * optional listener about that opposite date. Occupancies can be edited in place, written out as a
 * JSON array string and deep-copied by clone.
 */
package com.taldero.generic.model;

import com.taldero.utils.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

public abstract class Search implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public abstract boolean isSearchReady();
	public abstract boolean hasValidOccupancy();
	public abstract SearchType getSearchType();
	public abstract int getMaxNumOccupancies();
	public abstract SearchDataError getSearchDataErrors();
	
	/**
	 * The cap from getMaxNumOccupancies is checked in add, set and setOccupancies. Entries may be
	 * null: getOccupancyJson skips them and clone keeps them as null.
	 */
	protected ArrayList<Occupancy> _occupancies = new ArrayList<Occupancy>();
	protected String currency = "EUR";
	
    protected Calendar _dateIn, _dateOut;

	protected Place _place;
	
	/**
	 * Set only through setDays, from daysBetween of the two stored dates, so it must never be
	 * assigned on its own.
	 */
	protected int _days;
	
    protected OnDatesChangedListener _listener;
    
    /**
     * Both branches start at today and the next day. getSearchType runs here, during construction,
     * so a subclass result must not depend on that subclass's own fields.
     */
    public Search() {
        if (getSearchType() == SearchType.HOTEL) {
            _dateIn = DateUtil.today();
            _dateOut = DateUtil.nextDay(_dateIn);
        }
        else {
            _dateIn = DateUtil.today();
            _dateOut = DateUtil.nextDay(_dateIn);
        }
        setDays(DateUtil.daysBetween(_dateIn, _dateOut));
    }
    
    public String getCurrency() {
    	return this.currency;
    }
    
    public void setCurrency(String cur) {
    	this.currency = cur;
    }

	public Place getPlace() {
		return _place;
	}

	public void setPlace(Place newPlace) {
		_place = newPlace;
	}

	public void setDatesChangedListener(OnDatesChangedListener listener) {
		_listener = listener;
	}

	public Calendar getDateIn() {
    	return _dateIn;
    }

	/**
	 * The minimum stay is the search type's ordinal: 0 days for FLIGHT and 1 for HOTEL. If the new
	 * check-in leaves fewer days than that before check-out, or falls after it, check-out moves to
	 * the same day (flight) or the next day (hotel). For example, a hotel search with check-out on
	 * day 10 and a new check-in on day 10 gives 0 < 1, so check-out becomes day 11.
	 */
	public void setDateIn(Calendar date) {
		Calendar newDateIn = DateUtil.newCalendar(date);
    	if (_dateIn != newDateIn) {
    		Calendar newDateOut = DateUtil.newCalendar(_dateOut);
    		if (DateUtil.daysBetween(newDateIn, _dateOut) < this.getSearchType().ordinal() || newDateOut.before(newDateIn)) {
    			if(this.getSearchType() == SearchType.FLIGHT)
					newDateOut = DateUtil.newCalendar(newDateIn);
    			else
    				newDateOut = DateUtil.nextDay(newDateIn);
    		}
    		// Both dates and the day count are stored before the listener runs, so it sees
    		// consistent state. Only the check-out callback fires, even when check-out did not
    		// move.
    		silentlySetDates(newDateIn, newDateOut);
    		notifyDateOutChanged(newDateOut);
    	}
    }

    public Calendar getDateOut() {
    	return _dateOut;
    }

	/**
	 * Mirrors setDateIn. A check-out before or on the same day as check-in pulls check-in to the
	 * same day for flights, or to the day before for hotels, so a hotel stay always keeps at least
	 * one night.
	 */
	public void setDateOut(Calendar date) {
    	Calendar newDateOut = DateUtil.newCalendar(date);
    	if (_dateOut != newDateOut) {
    		Calendar newDateIn = DateUtil.newCalendar(_dateIn);
    		if (newDateOut.before(_dateIn) || DateUtil.isSameDay(newDateOut, newDateIn)) {
    			if(this.getSearchType() == SearchType.FLIGHT)
    				newDateIn = DateUtil.newCalendar(newDateOut);
    			else
    				newDateIn = DateUtil.previousDay(newDateOut);
    		}
    		silentlySetDates(newDateIn, newDateOut);
    		// Only the check-in callback fires, with the check-in copy whether or not it changed.
    		notifyDateInChanged(newDateIn);
    	}
    }
    
    private void silentlySetDates(Calendar dateIn, Calendar dateOut) {
    	_dateIn = dateIn;
    	_dateOut = dateOut;
    	setDays(DateUtil.daysBetween(dateIn, dateOut));
    }

    private void notifyDateInChanged(Calendar newDateIn) {
    	if (_listener != null)
    		_listener.onDateInChanged(newDateIn);
    }

    private void notifyDateOutChanged(Calendar newDateOut) {
    	if (_listener != null)
    		_listener.onDateOutChanged(newDateOut);
    }

    /**
     * Formats the date as year-month-day with two-digit month and day. Calendar.MONTH is
     * zero-based, hence the +1, so month field 2 and day 5 give the year followed by -03-05.
     */
    private String dateToString(Calendar cal) {

        int monthInt = cal.get(Calendar.MONTH) + 1;
        String month = monthInt < 10?"0" + Integer.toString(monthInt):Integer.toString(monthInt);

        int dayInt = cal.get(Calendar.DAY_OF_MONTH);
        String day = dayInt < 10?"0" + Integer.toString(dayInt):Integer.toString(dayInt);

        return cal.get(Calendar.YEAR) + "-" + month + "-" + day;
    }
    
	/**
	 * Uses the same padding as dateToString but in day/month/year order, so day 5 of month field 2
	 * gives 05/03/ followed by the year.
	 */
	private String dateToString2(Calendar cal) {

        int monthInt = cal.get(Calendar.MONTH) + 1;
        String month = monthInt < 10?"0" + Integer.toString(monthInt):Integer.toString(monthInt);

        int dayInt = cal.get(Calendar.DAY_OF_MONTH);
        String day = dayInt < 10?"0" + Integer.toString(dayInt):Integer.toString(dayInt);

        return day + "/" + month + "/" + cal.get(Calendar.YEAR);
    }

    public String getDateInString() { return dateToString(getDateIn()); }
    public String getDateInString2() { return dateToString2(getDateIn()); }
    public String getDateOutString() { return dateToString(getDateOut()); }
    public String getDateOutString2() { return dateToString2(getDateOut()); }

	public int getDays() {
		return _days;
	}
	
	private void setDays(int days) {
		_days = days;
	}
	
	public int getNumOccupancies() {
		return _occupancies.size();
	}

	/**
	 * The index is checked only against the cap. It must also be below the current size, since
	 * ArrayList.set does not grow the list.
	 */
	public void setOccupancy(Occupancy occupancy, int occIndex) {
		if(occIndex < getMaxNumOccupancies()) {
			_occupancies.set(occIndex, occupancy);
		}
	}
	
	/**
	 * An add past the cap is dropped without notice.
	 */
	public void addOccupancy(Occupancy occupancy) {
		if(_occupancies.size() < getMaxNumOccupancies()) {
			_occupancies.add(occupancy);
		}
	}
	
	public void removeOccupancy(Occupancy occupancy) {
		_occupancies.remove(occupancy);
	}
	
	public void removeOccupancyAt(int occIndex) {
		if(occIndex < _occupancies.size()) {
			_occupancies.remove(occIndex);
		}
	}
	
	/**
	 * The list must not be empty, because remove(-1) throws on an empty ArrayList.
	 */
	public void removeLastOccupancy() {
		_occupancies.remove(_occupancies.size()-1);
	}
	
	/**
	 * Uses the same cap check as setOccupancy. An occupancy must already exist at that index and
	 * be non-null.
	 */
	public void setchildrenAges(int occIndex, int[] childrenAges) {
		if(occIndex<getMaxNumOccupancies()) {
			_occupancies.get(occIndex).setChildrenAges(	childrenAges);
		}
	}
	
	/**
	 * Returns the live list, not a copy, so edits made through it skip the cap checks.
	 */
	public ArrayList<Occupancy> getOccupancies() {
		return _occupancies;
	}

	/**
	 * A list larger than the cap is ignored without notice. Otherwise the given list itself is
	 * kept.
	 */
	public void setOccupancies(ArrayList<Occupancy> newOccupancies) {
		if(newOccupancies.size() <= getMaxNumOccupancies())
			_occupancies = newOccupancies;
	}

	/**
	 * Builds the JSON by string concatenation and skips null occupancies and negative ages. The
	 * first flags put commas only between kept items. The children count comes from getNumChildren
	 * and is not adjusted for dropped ages, so ages {4, -1} give "ages": [4] whatever that count
	 * is.
	 */
	public String getOccupancyJson() {
        String occJson = "[";
        boolean first = true;
        for (Occupancy occIt : _occupancies) {
        	if(occIt != null) {
	            if (!first)
	                occJson += ",";
	            occJson += "{\"adults\": " + occIt.getAdults()
	                    + ", \"children\": " + occIt.getNumChildren()
	                    + ", \"ages\": " + "[";
	            boolean firstI = true;
	            for (Integer ageIt : occIt.getChildrenAges()) {
	            	if (ageIt >= 0) {
	            		if (!firstI) {
	            			occJson += ",";
	            		}
	            		occJson += ageIt.toString();
	            		firstI = false;
	            	}
	            }
	            occJson += "]}";
	            first = false;
        	}
        }
        occJson += "]";
        return occJson;
    }
	
	/**
	 * super.clone makes a shallow copy that shares the dates, place and listener. The occupancy
	 * list is then replaced by a new one holding clones, with nulls kept in their slots, and
	 * addOccupancy's cap applies to the copy. Object.clone throws CloneNotSupportedException
	 * unless the concrete class implements Cloneable.
	 */
	@Override
	public Search clone() throws CloneNotSupportedException {
		Search newSearch = (Search) super.clone();
		
		newSearch.setOccupancies(new ArrayList<Occupancy>());
		
		for(Occupancy oIt : _occupancies) {
			if(oIt == null)
				newSearch.addOccupancy(null);
			else
				newSearch.addOccupancy(oIt.clone());
		}
		return newSearch;
	}

}
