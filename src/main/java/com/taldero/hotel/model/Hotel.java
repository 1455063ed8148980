/*
 * Models one hotel result: descriptive fields, ratings, distances, amenities and a list of Room
 * rates. setRates sorts the rates by ascending price, and the lowest, worst, best and board-based
 * lookups rely on that order. Most of them also need a non-empty list. calculateBestPrice stores
 * its result in _bestPrice, which is -1 until it runs. The string constants give a key name for
 * each field.
 */
package com.taldero.hotel.model;

import com.taldero.generic.model.Place;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Hotel implements Serializable {

	private static final long serialVersionUID = 1L;

	private int mId;
	private String mName;
	private String mAddress;
	private String mDescription;
	private Integer mCategory;
	private Integer mSalesPosition;
	private String mPicture;
	private Place mGeolocation;
	private Float mTalderoEvaluation;
	private Float mTripAdvisorEvaluation;
	private Integer mNumTAEvaluations;
	private boolean mHasDiscount;
	/**
	 * Both distances stay -1 until a setter assigns them.
	 */
	private double mDistanceToUser = -1;
	private double mDistanceToReferencePoint = -1;
	private ArrayList<Room> mRates;
	private float _bestPrice = -1;
	private HotelAmenitiesList mAmenities;
	
	public static final String ID = "hotelCode";
	public static final String NAME = "hotelName";
	public static final String PICTURE = "photo";
	public static final String CATEGORY = "starRating";
	public static final String ADDRESS = "hotelAddress";
	public static final String DESCRIPTION = "description";
	public static final String GEOLOCATION = "geolocation";
	public static final String TRIPADVISOR_EVALUATION = "taEvaluation";
	public static final String NUM_TRIPADVISOR_REVIEWS = "taTotalReviews";
	public static final String TALDERO_EVALUATION = "talderoEvaluation";
	public static final String RATES = "rates";
	public static final String ORDER_NUMBER = "availabilityOrder";
	public static final String HAS_DISCOUNT = "hasDiscount";
	public static final String AMENITIES = "amenities";
	
	public int getId() {
		return mId;
	}
	
	public void setCode(int code) {
		mId = code;
	}
	
	public String getName() {
		return mName;
	}
	
	public void setName(String name) {
		mName = name;
	}
	
	public String getAddress() {
		return mAddress;
	}
	
	public void setAddress(String address) {
		mAddress = address;
	}
	
	public String getDescription() {
		return mDescription;
	}
	
	public void setDescription(String description) {
		mDescription = description;
	}
	
	public String getPicture() {
		return mPicture;
	}
	
	public void setPicture(String picture) {
		mPicture = picture;
	}
	
	public Integer getCategory() {
		return mCategory;
	}
	
	/**
	 * Returns 0 when no category is set, so callers always get a primitive.
	 */
	public int getCategoryIntValue() {
		if(mCategory == null)
			return 0;
		return mCategory;
	}
	
	public void setCategory(Integer category) {
		mCategory = category;
	}
	
	public Place getGeolocation() {
		return mGeolocation;
	}
	
	public void setGeolocation(Place geolocation) {
		mGeolocation = geolocation;
	}

	public Coordinates getCoordinates() {
		if(mGeolocation != null)
			return mGeolocation.getCoordinates();
		else
			return null;
	}
	
	public Float getTalderoEvaluation() {
		return mTalderoEvaluation;
	}
	
	public void setTalderoEvaluation(Float talderoEvaluation) {
		mTalderoEvaluation = talderoEvaluation;
	}
	
	public Float getTripAdvisorEvaluation() {
		return mTripAdvisorEvaluation;
	}
	
	public void setTripAdvisorEvaluation(Float tripAdvisorEvaluation) {
		mTripAdvisorEvaluation = tripAdvisorEvaluation;
	}
	public Integer getNumTAReviews() {
		return mNumTAEvaluations;
	}
	
	public void setNumTAReviews(Integer numTAReviews) {
		mNumTAEvaluations = numTAReviews;
	}
	
	public ArrayList<Room> getRates() {
		return mRates;
	}
	
	/**
	 * Sorts the given list itself, in place and ascending by price, and keeps a reference to it. A
	 * null list throws from Collections.sort.
	 */
	public void setRates(ArrayList<Room> rates) {
		mRates = rates;
		Collections.sort(mRates, new Comparator<Room>() {
			@Override
			public int compare(Room lhs, Room rhs) {
				return Double.compare(lhs.getPrice(), rhs.getPrice());
			}
		});
	}
	
	/**
	 * Index 0 is the cheapest only because setRates sorted the list; an empty list throws.
	 */
	public float getLowestPrice() {
		return mRates.get(0).getPrice();
	}
	
	public float getWorstPrice() {
		return mRates.get(mRates.size()-1).getPrice();
	}
	
	/**
	 * Picks the first, and thus cheapest, rate with a board matching user_board, ignoring the
	 * price range. With no board given, it picks the cheapest rate inside the inclusive range
	 * instead. For example, with prices 80, 120 and 200, a range of 100 to 150 gives 120, a range
	 * of 300 to 400 falls back to 80, and a board with no match also falls back to 80.
	 */
	public void calculateBestPrice(String user_board, float user_min_price, float user_max_price) {
		_bestPrice = -1;
		if(user_board != null && !user_board.isEmpty()) {
			for(Room rateIt : mRates) {
				if(rateIt.getBoard().equalsIgnoreCase(user_board)) {
					_bestPrice = rateIt.getPrice();
					return;
				}
			}
		}
		else {
			for(Room rateIt : mRates) {
				float price = rateIt.getPrice();
				if(price >= user_min_price && price <= user_max_price) {
					_bestPrice = price;
					return;
				}
			}
		}
		
		// Reached only when no early return happened, since a match returns directly. An empty
		// rate list throws here.
		if(_bestPrice < 0) {
			_bestPrice = mRates.get(0).getPrice();
		}
	}
	
	public float getBestPrice() {
		return _bestPrice;
	}
	
	/**
	 * Returns the price of the first case-insensitive board match, else the lowest price, else 0
	 * when there are no rates.
	 */
	public float getRatePrice(String board) {
		for(Room rateIt : mRates) {
			if(rateIt.getBoard().equalsIgnoreCase(board)) {
				return rateIt.getPrice();
			}
		}
		return mRates.size()>0 ? getLowestPrice() : 0f;
	}
	
	/**
	 * Returns 0 both for a match at the first position and for no match, so the two cases cannot
	 * be told apart.
	 */
	public int getRateIndex(String board) {
		int numRates = mRates.size();
		
		for(int rateIndex = 0; rateIndex < numRates; rateIndex++) {
			if(mRates.get(rateIndex).getBoard().equalsIgnoreCase(board)) {
				return rateIndex;
			}
		}
		return 0;
	}

	/**
	 * Both bounds are inclusive; returns true as soon as one rate fits.
	 */
	public boolean hasRateInRange(float user_min_price, float user_max_price) {
		for(Room rateIt : mRates) {
			Float p = rateIt.getPrice();
			if(p != null) {
				if(user_min_price <= p && user_max_price >= p) {
					return true;
				}
			}
		}
		return false;
	}
	
	public Integer getSalesPosition() {
		return mSalesPosition;
	}
	
	public void setSalesPosition(Integer position) {
		mSalesPosition = position;
	}
	
	public HotelAmenitiesList getAmenitiesList() {
		return mAmenities;
	}
	
	public void setHotelAmenitiesList(HotelAmenitiesList amenitiesList) {
		mAmenities = amenitiesList;
	}
	
	public double getDistanceToUser() {
		return mDistanceToUser;
	}
	
	public void setDistanceToUser(double distaceToUser) {
		mDistanceToUser = distaceToUser;
	}
	
	public double getDistanceToReferencePoint() {
		return mDistanceToReferencePoint;
	}
	
	public void setDistanceToReferencePoint(double distanceToReferencePoint) {
		mDistanceToReferencePoint = distanceToReferencePoint;
	}
	
	public boolean hasDiscount() {
		return mHasDiscount;
	}

	public void setHasDiscount(boolean hasDiscount) {
		mHasDiscount = hasDiscount;
	}
}
