package com.taldero.generic.model;

import com.taldero.hotel.model.Coordinates;
import com.taldero.hotel.model.POI;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A search destination. A geoId of 0 means no id is known.
 */
public class Place implements Serializable {
	
	private static final long serialVersionUID = 1L;
	// Keys for reading JSON Objects
	public static final String GEO_NAME = "geounitName";
	public static final String GEO_ID = "geounitId";
	public static final String COORDINATES = "coordinates";

	private int mGeoId;
	private String mGeoName;
	private Coordinates mCoordinates;
	private PlaceType mType;
	private final ArrayList<POI> mPOIs;
	
	/**
	 * Public constructor
	 */
	public Place() {
		mGeoId = 0;
		mType = PlaceType.CITY;
		mPOIs = new ArrayList<POI>(); 
	}
	
	public Place(final Place source) {
		mGeoId = source.mGeoId;
		mGeoName = source.mGeoName;
		// Shallow copy: the Coordinates and POI objects are shared with source, so use copy() to
		// get independent ones.
		mCoordinates = source.mCoordinates;
		mType = source.mType;
		mPOIs = new ArrayList<POI>();
		for (final POI poi : source.getPOIs()) {
			mPOIs.add(poi);
		}
	}
	
	/**
	 * @return the destination geoId
	 */
	public int getGeoId() {
		return mGeoId;
	}
	
	/**
	 * @param geoId the new geoId for the place
	 */
	public void setGeoId(final int geoId) {
		// Negative ids are clamped to 0, the "no id" value.
		if( geoId < 0) {
			this.mGeoId = 0;
		} else {
			this.mGeoId = geoId;
		}
	}
	
	/**
	 * @return destination geoName
	 */
	public synchronized String getGeoName() {
		return mGeoName;
	}
	
	/**
	 * @param geoName the new geoName for the place
	 */
	public synchronized void setGeoName(final String geoName) {
		this.mGeoName = geoName;
	}

	/**
	 * @return destination coordinates
	 */
	public synchronized Coordinates getCoordinates() {
		return mCoordinates;
	}
	
	/**
	 * @param coordinates the new coordinates for the place
	 */
	public synchronized void setCoordinates(final Coordinates coordinates) {
		this.mCoordinates = coordinates;
	}
	
	/**
	 * @return The type of the place
	 */
	public PlaceType getType() {
		return mType;
	}
	
	/**
	 * @param type the new type of the place
	 */
	public void setType(final PlaceType type) {
		mType = type;
	}
	
	/**
	 * @return if the Place has enough data to seach Hotels associated with it
	 */
	public boolean isPlaceReadyForSearch() {
		// Any one of these is enough: a non-zero geoId, a name of at least 3 characters, or both
		// latitude and longitude.
		if (mGeoId != 0) {
			return true;
		} else if (mGeoName != null && mGeoName.length() >= 3) {
			return true;
		} else {
			return mCoordinates != null && mCoordinates.getLat() != null && mCoordinates.getLon() != null;
		}
	}
		
	/**
	 * @return if the Place has enough data to be shown on the UI.
	 */
	public boolean isPlaceDataComplete() {
		// Stricter than isPlaceReadyForSearch: it needs a geoId, a name of 3 or more characters,
		// and at least one POI. Coordinates are not checked.
		if (mGeoId==0) {
			return false;
		} else if (mGeoName == null) {
			return false;
		} else if (mGeoName.length()<3) {
			return false;
		}
		return mPOIs.size()!=0;
	}

	/**
	 * @return the String representation of this Place
	 */
	@Override
	public String toString() {
		// May be null when no name has been set.
		return mGeoName;
	}

	/**
	 * @param poi add new POI to the Destination
	 */
	public void addPoi(final POI poi) {
		mPOIs.add(poi);
	}

	/**
	 * @return list of POI near the Destination
	 */
	public ArrayList<POI> getPOIs() {
		return mPOIs;
	}

	/**
	 * @return A copy of this Place.
	 */
	public Place copy() {
		final Place place = new Place();
		place.mGeoId = mGeoId;
		place.mGeoName = mGeoName;
		if (mCoordinates != null) {
			place.mCoordinates = new Coordinates();
			place.mCoordinates.setLat(mCoordinates.getLat());
			place.mCoordinates.setLon(mCoordinates.getLon());
		}
		place.mType = mType;
		for (final POI poi : mPOIs) {
			place.addPoi(poi.copy());
		}
		return place;
	}
}
