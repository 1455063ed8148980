/*
 * Holds optional price, category, rating and distance ranges, a name filter, a board filter, a
 * list of amenity filters and an optional comparator, and applies them to hotel lists.
 * filterHotels keeps the hotels that pass every active filter, with each listed amenity required,
 * then sorts the result with the orderer. Each range setter accepts only a filter of its own type,
 * and addAmenityFilter keeps amenity types unique. getCopy rebuilds an equal filterer from the
 * current values, while isClear and clear report and reset the filters without touching the
 * orderer.
 */
package com.taldero.filtering.hotels;

import com.taldero.hotel.model.Hotel;
import com.taldero.hotel.model.POI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HotelFilterer {
	
	/**
	 * When null, filterHotels returns the kept hotels in their input order.
	 */
	private HotelListOrderer _orderer = null;
	/**
	 * Can become null through the constructor or setAmenityFilters; every method here that reads
	 * it first checks for null.
	 */
	private ArrayList<AmenityFilter> _amenityFilters = new ArrayList<AmenityFilter>();
	private HotelRangeFilter _priceFilter = null;
	private HotelRangeFilter _categoryFilter = null;
	private HotelRangeFilter _ratingFilter = null;
	private HotelRangeFilter _distanceFilter = null;
	private POI _referencePOI = null;
	private NameFilter _nameFilter = null;
	/**
	 * Never null; an empty board filter counts as inactive.
	 */
	private BoardFilter _boardFilter = new BoardFilter();
	
	public HotelFilterer () { }
	
	/**
	 * The list is kept by reference, so later add and remove calls also change the caller's list.
	 */
	public HotelFilterer (HotelListOrderer orderer, ArrayList<AmenityFilter> amenityFilters) {
		_orderer = orderer;
		_amenityFilters = amenityFilters;
	}
	
	/**
	 * Returns a new list each time and leaves the input list as it is. Example: with only a price
	 * range of 50 to 100 set, hotels whose best price is 40 or 120 are dropped.
	 */
	public List<Hotel> filterHotels (List<Hotel> hotels) {
		List<Hotel> hotelsFiltered = new ArrayList<Hotel>();
		
		// Skipping the per-hotel checks when nothing is active gives the same result as running
		// them, since every inactive filter is skipped in passesAllFilters.
		if ((_amenityFilters != null && !_amenityFilters.isEmpty()) || _priceFilter != null || _categoryFilter != null
				|| _ratingFilter != null || _distanceFilter != null || _nameFilter != null || !_boardFilter.isEmpty()) {
			for (Hotel hotel : hotels) {
				if (passesAllFilters(hotel))
					hotelsFiltered.add(hotel);
			}
		}
		else {
			hotelsFiltered.addAll(hotels);
		}
		
		// Collections.sort is stable, so hotels the orderer ranks equal keep their input order.
		if (_orderer != null)
			Collections.sort(hotelsFiltered, _orderer);
		
		return hotelsFiltered;
	}
	
	/**
	 * Returns false at the first failing filter, so later filters are not evaluated for that
	 * hotel; a hotel passes only if every set filter and every amenity filter accepts it.
	 */
	private boolean passesAllFilters (Hotel hotel) {
		
		if (_priceFilter != null && !_priceFilter.passesFilter(hotel))
			return false;
		if (_categoryFilter != null && !_categoryFilter.passesFilter(hotel))
			return false;
		if (_ratingFilter != null && !_ratingFilter.passesFilter(hotel))
			return false;
		if (_distanceFilter != null && !_distanceFilter.passesFilter(hotel))
			return false;
		if (_nameFilter != null && !_nameFilter.passesFilter(hotel))
			return false;
		if (!_boardFilter.isEmpty() && !_boardFilter.passesFilter(hotel))
			return false;
		
		if (_amenityFilters != null) {
			for (IHotelFilter amenityFilter : _amenityFilters)
				if (!amenityFilter.passesFilter(hotel))
					return false;
		}
		
		return true;
	}
	
	/**
	 * A filter of any other type is ignored and the current price filter stays; null removes it.
	 * The category, rating and distance setters below follow the same rule.
	 */
	public void setPriceRangeFilter (HotelRangeFilter filter) {
		if (filter == null)
			_priceFilter = null;
		else {
			if (filter.getType().equals(HotelRangeFilterType.PRICE))
				_priceFilter = filter;
		}
	}
	public HotelRangeFilter getPriceRangeFilter () {
		return _priceFilter;
	}
	/**
	 * Example: setPriceRange(50, 100) keeps hotels whose best price is from 50 to 100, both ends
	 * included.
	 */
	public void setPriceRange (float minPrice, float maxPrice) {
		setPriceRangeFilter(new HotelRangeFilter(HotelRangeFilterType.PRICE, minPrice, maxPrice));
	}

	public void setCategoryRangeFilter (HotelRangeFilter filter) {
		if (filter == null)
			_categoryFilter = null;
		else {
			if (filter.getType().equals(HotelRangeFilterType.CATEGORY))
				_categoryFilter = filter;
		}
	}
	public HotelRangeFilter getCategoryRangeFilter () {
		return _categoryFilter;
	}
	public void setCategoryRange (float minCategory, float maxCategory) {
		setCategoryRangeFilter(new HotelRangeFilter(HotelRangeFilterType.CATEGORY, minCategory, maxCategory));
	}
	
	public void setRatingRangeFilter (HotelRangeFilter filter) {
		if (filter == null)
			_ratingFilter = null;
		else {
			if (filter.getType().equals(HotelRangeFilterType.RATING))
				_ratingFilter = filter;
		}
	}
	public HotelRangeFilter getRatingRangeFilter () {
		return _ratingFilter;
	}
	public void setRatingRange (float minRating, float maxRating) {
		setRatingRangeFilter(new HotelRangeFilter(HotelRangeFilterType.RATING, minRating, maxRating));
	}
	
	public void setDistanceRangeFilter (HotelRangeFilter filter) {
		if (filter == null)
			_distanceFilter = null;
		else {
			if (filter.getType().equals(HotelRangeFilterType.DISTANCE))
				_distanceFilter = filter;
		}
	}
	public HotelRangeFilter getDistanceRangeFilter () {
		return _distanceFilter;
	}
	public void setDistanceRange (float minDistance, float maxDistance) {
		setDistanceRangeFilter(new HotelRangeFilter(HotelRangeFilterType.DISTANCE, minDistance, maxDistance));
	}
	
	public void setNameFilter (NameFilter nameFilter) {
		if (nameFilter == null)
			_nameFilter = null;
		else
			_nameFilter = nameFilter;
	}
	public NameFilter getNameToFilter () {
		return _nameFilter;
	}
	/**
	 * A null or empty name removes the name filter.
	 */
	public void setNameToFilter (String name) {
		if (name == null || name.equals(""))
			_nameFilter = null;
		else
			setNameFilter(new NameFilter(name));
	}
	
	public void addBoardFilter (String board) {
		_boardFilter.addBoard(board);
	}
	public void setBoardFilter (String board) {
		_boardFilter.setBoard(board);
	}
	public BoardFilter getBoardFilter () {
		return  _boardFilter;
	}
	/**
	 * BoardFilter lowercases the name, so removal ignores case.
	 */
	public void removeBoardFilter (String board) {
		if (!_boardFilter.isEmpty())
			_boardFilter.removeBoard(board);
	}
	public void clearBoardFilter () {
		_boardFilter.clear();
	}
	
	public void setOrderer (HotelListOrderer orderer) {
		_orderer = orderer;
	}
	public HotelListOrderer getOrderer () {
		return _orderer;
	}
	
	/**
	 * At most one filter per AmenityType is kept, so adding a second GOLF filter leaves the list
	 * unchanged.
	 */
	public void addAmenityFilter (AmenityFilter filter) {
		// With a null amenity list, adds are dropped until setAmenityFilters supplies a list.
		if (_amenityFilters != null) {
			for (int i = 0; i < _amenityFilters.size(); i++) {
				if (_amenityFilters.get(i).getType().equals(filter.getType()))
					return;
			}
			
			_amenityFilters.add(filter);
		}
	}
	public void addAmenityFilterType (AmenityType type) {
		addAmenityFilter(new AmenityFilter(type));
	}
	/**
	 * Matches by type rather than identity, so a new AmenityFilter of the same type removes the
	 * stored one; only the first match is removed.
	 */
	public void removeAmenityFilter (AmenityFilter filter) {
		if (_amenityFilters != null) {
			for (int i = 0; i < _amenityFilters.size(); i++) {
				if (_amenityFilters.get(i).getType().equals(filter.getType())) {
					_amenityFilters.remove(i);
					return;
				}
			}
		}
	}
	public void removeAmenityFilterType (AmenityType type) {
		removeAmenityFilter(new AmenityFilter(type));
	}
	/**
	 * Stores the given list itself, without removing duplicate types; null turns amenity filtering
	 * off.
	 */
	public void setAmenityFilters (ArrayList<AmenityFilter> filters) {
		_amenityFilters = filters;
	}
	public ArrayList<AmenityFilter> getAmenityFilters () {
		return _amenityFilters;
	}
	
	/**
	 * A POI with null coordinates is stored as null, so a stored POI always has coordinates.
	 */
	public void setReferencePOI (POI referencePOI) {
		if (referencePOI != null && referencePOI.getCoords() == null)
			_referencePOI = null;
		else
			_referencePOI = referencePOI;
	}
	public POI getReferencePOI () {
		return _referencePOI;
	}
	
	/**
	 * Copies values rather than filter objects: range filters are rebuilt from their bounds, the
	 * name filter from its text, and boards and amenity types are added again. The orderer and
	 * reference POI are shared by reference.
	 */
	public HotelFilterer getCopy () {
		HotelFilterer copy = new HotelFilterer();
		copy.setOrderer(_orderer);
		
		if (getNameToFilter() != null)
			copy.setNameToFilter(getNameToFilter().getMustContainString());
		
		if (!_boardFilter.isEmpty()) {
			for (String b : _boardFilter.getBoards())
				copy.addBoardFilter(b);
		}
		
		// A null amenity list becomes an empty list in the copy, so copy.equals(this) is false
		// then.
		if (_amenityFilters != null) {
			for (AmenityFilter eachAmenity : _amenityFilters) {
				copy.addAmenityFilterType(eachAmenity.getType());
			}
		}
		if (_categoryFilter != null)
			copy.setCategoryRange(_categoryFilter.getMinValue(), _categoryFilter.getMaxValue());
		if (_distanceFilter != null)
			copy.setDistanceRange(_distanceFilter.getMinValue(), _distanceFilter.getMaxValue());
		if (_priceFilter != null)
			copy.setPriceRange(_priceFilter.getMinValue(), _priceFilter.getMaxValue());
		if (_ratingFilter != null)
			copy.setRatingRange(_ratingFilter.getMinValue(), _ratingFilter.getMaxValue());
		
		copy.setReferencePOI(this._referencePOI);
		
		return copy;
	}
	
	/**
	 * Unlike the check in filterHotels, a set reference POI also makes this false; the orderer is
	 * not considered.
	 */
	public boolean isClear () {
		if (_priceFilter != null || _ratingFilter != null || _categoryFilter != null || _distanceFilter != null
				|| _referencePOI != null || _nameFilter != null || (_amenityFilters != null && (!_amenityFilters.isEmpty()))
				|| !_boardFilter.isEmpty())
			return false;
		else
			return true;
	}
	
	/**
	 * Resets every filter but keeps the orderer.
	 */
	public void clear () {
		_priceFilter = null;
		_ratingFilter = null;
		_categoryFilter = null;
		_distanceFilter = null;
		// A new empty list, so a list given through setAmenityFilters is left unchanged.
		_amenityFilters = new ArrayList<AmenityFilter>();
		_referencePOI = null;
		_nameFilter = null;
		clearBoardFilter();
	}

	/**
	 * Uses the same fields as equals, so equal filterers hash alike.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((_amenityFilters == null) ? 0 : _amenityFilters.hashCode());
		result = prime * result + ((_boardFilter == null) ? 0 : _boardFilter.hashCode());
		result = prime * result + ((_categoryFilter == null) ? 0 : _categoryFilter.hashCode());
		result = prime * result + ((_distanceFilter == null) ? 0 : _distanceFilter.hashCode());
		result = prime * result + ((_nameFilter == null) ? 0 : _nameFilter.hashCode());
		result = prime * result + ((_orderer == null) ? 0 : _orderer.hashCode());
		result = prime * result + ((_priceFilter == null) ? 0 : _priceFilter.hashCode());
		result = prime * result + ((_ratingFilter == null) ? 0 : _ratingFilter.hashCode());
		result = prime * result + ((_referencePOI == null) ? 0 : _referencePOI.hashCode());
		return result;
	}

	/**
	 * Amenity and board lists compare in order, so the same types added in a different order make
	 * two filterers unequal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		HotelFilterer other = (HotelFilterer) obj;
		if (_orderer == null) {
			if (other._orderer != null)
				return false;
		} else if (!_orderer.equals(other._orderer))
			return false;
		if (_categoryFilter == null) {
			if (other._categoryFilter != null)
				return false;
		} else if (!_categoryFilter.equals(other._categoryFilter))
			return false;
		if (_distanceFilter == null) {
			if (other._distanceFilter != null)
				return false;
		} else if (!_distanceFilter.equals(other._distanceFilter))
			return false;
		if (_nameFilter == null) {
			if (other._nameFilter != null)
				return false;
		} else if (!_nameFilter.equals(other._nameFilter))
			return false;
		if (_priceFilter == null) {
			if (other._priceFilter != null)
				return false;
		} else if (!_priceFilter.equals(other._priceFilter))
			return false;
		if (_ratingFilter == null) {
			if (other._ratingFilter != null)
				return false;
		} else if (!_ratingFilter.equals(other._ratingFilter))
			return false;
		if (_referencePOI == null) {
			if (other._referencePOI != null)
				return false;
		} else if (!_referencePOI.equals(other._referencePOI))
			return false;
		if (_amenityFilters == null) {
			if (other._amenityFilters != null)
				return false;
		} else if (!_amenityFilters.equals(other._amenityFilters))
			return false;
		if (_boardFilter == null) {
			if (other._boardFilter != null)
				return false;
		} else if (!_boardFilter.equals(other._boardFilter))
			return false;
		return true;
	}

}
