/*
 * Holds the result of one hotel search: the hotel list, an error id and description, a copy of the
 * search and a place. setHotels stores the caller's list and sorts it by bestseller order. init
 * must run after the hotels are set. It computes overall price bounds, collects the distinct board
 * and amenity types, fills in each hotel's distances from a reference place and then hands the
 * bounds to every hotel's best-price calculation. The per-hotel methods walk the same shared list,
 * so the order of hotels and any removals affect all of them.
 */
package com.taldero.hotel.model;

import com.taldero.filtering.hotels.AmenityType;
import com.taldero.filtering.hotels.HotelListOrderer;
import com.taldero.filtering.hotels.OrderCriteria;
import com.taldero.generic.model.Place;
import com.taldero.utils.FilterUtils;
import com.taldero.utils.Log;
import com.taldero.utils.MeasurementUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HotelAvailability implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String OFFERS = "offers";
	public static final String ERROR_ID = "errorId";
	public static final String ERROR_DESC = "errorDesc";

	private List<Hotel> _hotels;
	private HotelSearch mSearch;
	private Place mPlace;
	private String mErrorDesc;
	private Integer mErrorId;
	/**
	 * Set only by init; stays 0 until init runs on a non-empty list.
	 */
	private float _minPrice;
	private float _maxPrice;
	private List<AmenityType> _amenityTypes; // Types for the amenities in all the availability
	private List<BoardType> _boardTypes; // Regimen for the rooms typologies for all the availability
	
	/**
	 * Returns an instance with no hotels, so isError is true and getNumHotels returns 0.
	 */
	public static HotelAvailability createError(int errorId, String errorDesc)
	{
		HotelAvailability error = new HotelAvailability();
		error.setError(errorId);
		error.setErrorDesc(errorDesc);
		return error;
	}

	public List<Hotel> getHotels() {
		return _hotels;
	}

	public void setHotels(List<Hotel> hotels) {
		this._hotels = hotels;
		//And sort hotels
		if (hotels != null && !hotels.isEmpty())
		{
			// _hotels refers to the caller's list, so Collections.sort reorders that same list in
			// place and the caller sees the new order.
			Collections.sort(_hotels, new HotelListOrderer(OrderCriteria.BESTSELLER, true));
		}
	}

	public boolean isError() {
		// Only the id decides failure; setting a description alone leaves this false.
		return mErrorId != null;
	}

	public Integer getError() {
		return this.mErrorId;
	}

	public void setError(Integer errorId) {
		this.mErrorId = errorId;
	}

	public String getErrorDesc() {
		return this.mErrorDesc;
	}

	public void setErrorDesc(String errorDesc) {
		this.mErrorDesc = errorDesc;
	}

	public int getNumHotels() {
		int numHotels = 0;
		// An error result reports 0 hotels even if a list was set.
		if (!isError() && _hotels != null) {
			numHotels = _hotels.size();
		}
		return numHotels;
	}

	public HotelSearch getSearcher() {
		return mSearch;
	}

	public void setSearcher(HotelSearch search) {
		// Stores a copy, so later edits to the caller's search don't show here; HotelSearch.copy
		// throws when the place or either date is null.
		this.mSearch = search.copy();
	}

	public float getMaxPrice() {
		return _maxPrice;
	}

	public float getMinPrice() {
		return _minPrice;
	}

	public void calculateDistancesToReferencePoint(Coordinates refCoords) {
		// With no reference point, each hotel falls back to the distance-to-user that init stored.
		if (refCoords == null) {
			// Use the distance to user
			for (Hotel hotel : _hotels) {
				hotel.setDistanceToReferencePoint(hotel.getDistanceToUser());
			}
			return;
		}

		double searchLat = refCoords.getLat();
		double searchLon = refCoords.getLon();
		Coordinates hotelCoords = null;
		for (Hotel hotel : _hotels) {
			hotelCoords = hotel.getCoordinates();
			// A hotel that has coordinates but lacks lat or lon keeps its previous reference
			// distance; only hotels with no coordinates at all log a warning.
			if (hotelCoords != null) {
				if (hotelCoords.getLat() != null && hotelCoords.getLon() != null) {
					hotel.setDistanceToReferencePoint(MeasurementUtils.getDistance(hotelCoords.getLat(), hotelCoords.getLon(), searchLat, searchLon));
				}
			} else
				Log.w("calculateHotelDistances: hotel coords are null");
		}
	}

	private boolean canUsePlaceForDistanceCalculation(Place checkThisPlace) {
		// Usable only when the place, its coordinates and both lat and lon are all non-null.
		if (checkThisPlace != null && checkThisPlace.getCoordinates() != null && checkThisPlace.getCoordinates().getLat() != null && checkThisPlace.getCoordinates().getLon() != null)
			return true;
		else
			return false;
	}

	public void setPlace(Place exactPlace) {
		this.mPlace = exactPlace;
	}

	public Place getPlace() {
		return this.mPlace;
	}

	public void removeHotel(int hotelId) {
		int removeIdx = -1;
		for (int i = 0; i < _hotels.size(); i++) {
			Hotel hotel = _hotels.get(i);
			// Only the first hotel with a matching id is removed; if none matches, the list is
			// unchanged.
			if (hotel.getId() == hotelId) {
				removeIdx = i;
				break;
			}
		}
		if (removeIdx != -1)
			_hotels.remove(removeIdx);
	}

	public void calculateBestPrice(String board, float minPrice, float maxPrice) {
		for (Hotel hotel : _hotels) {
			hotel.calculateBestPrice(board, minPrice, maxPrice);
		}
	}

	public List<AmenityType> getAmenityTypes() {
		return this._amenityTypes;
	}

	public List<BoardType> getBoardTypes() {
		return this._boardTypes;
	}

	public void init(Place searchPlace) {
		// Without hotels, the bounds, type lists and distances are left as they were.
		if (_hotels == null || _hotels.isEmpty())
			return;

		// Start values are extremes, so the bounds are the lowest and highest hotel prices.
		_minPrice = Float.MAX_VALUE;
		_maxPrice = 0;
		// Prefers the given search place and falls back to the stored place; if neither has full
		// coordinates, no distances are computed.
		Place refPlace = canUsePlaceForDistanceCalculation(searchPlace) ? searchPlace : (canUsePlaceForDistanceCalculation(this.mPlace) ? this.mPlace : null);

		// The zeros are placeholders only; distances are computed only when refPlace is non-null.
		double refLat = refPlace != null ? refPlace.getCoordinates().getLat() : 0;
		double refLon = refPlace != null ? refPlace.getCoordinates().getLon() : 0;

		// Sets remove duplicates across all hotels before the lists are built.
		Set<BoardType> boardTypes = new HashSet<BoardType>();
		Set<AmenityType> amenityTypes = new HashSet<AmenityType>();

		for (Hotel hotel : _hotels) {
			// Price stats
			float minPrice = hotel.getLowestPrice();
			// Example: hotels with lowest prices 80 and 120 and worst prices 150 and 200 give
			// bounds of 80 and 200.
			if (minPrice < _minPrice)
				_minPrice = minPrice;
			float maxPrice = hotel.getWorstPrice();
			if (maxPrice > _maxPrice)
				_maxPrice = maxPrice;

			// Board types.
			for (Room room : hotel.getRates()) {
				// NIN rooms still count for prices but are left out of the board type list.
				if (!room.getBoardType().equals(BoardType.NIN))
					boardTypes.add(room.getBoardType());
			}

			// Amenity types
			for (HotelAmenity amenity : hotel.getAmenitiesList().getImportantAmenities()) {
				amenityTypes.add(FilterUtils.getAmenityType(amenity.getID()));
			}

			// Coords
			Coordinates hotelCoords = hotel.getCoordinates();
			// When refPlace is null, this warning is logged once for every hotel.
			if (refPlace != null && hotelCoords != null) {
				if (hotelCoords.getLat() != null && hotelCoords.getLon() != null) {
					double distance = MeasurementUtils.getDistance(hotelCoords.getLat(), hotelCoords.getLon(), refLat, refLon);
					hotel.setDistanceToUser(distance);
					// Both distances are set so that a later
					// calculateDistancesToReferencePoint(null) can restore this value.
					hotel.setDistanceToReferencePoint(distance);
				}
			} else
				Log.w("calculateHotelDistances: coords are null. hotelId=" + hotel.getId());
		}

		// Process boardtypes
		this._boardTypes = new ArrayList<BoardType>(boardTypes);
		// Orders by enum declaration order, so the list does not depend on HashSet iteration
		// order.
		Collections.sort(this._boardTypes, new Comparator<BoardType>() {
			@Override
			public int compare(BoardType object1, BoardType object2) {
				if (object1.ordinal() < object2.ordinal())
					return -1;
				else if (object1.ordinal() == object2.ordinal())
					return 0;
				else
					return 1;
			}
		});

		// Process amenitytypes
		this._amenityTypes = new ArrayList<AmenityType>(amenityTypes);
		// Same ordering rule as the board types, by AmenityType declaration order.
		Collections.sort(this._amenityTypes, new Comparator<AmenityType>() {
			@Override
			public int compare(AmenityType object1, AmenityType object2) {
				if (object1.ordinal() < object2.ordinal())
					return -1;
				else if (object1.ordinal() == object2.ordinal())
					return 0;
				else
					return 1;
			}
		});

		// Calculate best price
		calculateBestPrice(null, this._minPrice, this._maxPrice);
	}
}
