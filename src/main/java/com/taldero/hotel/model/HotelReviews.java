/*
 * Holds one source's review summary: an optional rating that is null when unset, the list of
 * comments, and a total count that is set separately from the list and so need not equal its size.
 */
package com.taldero.hotel.model;

import java.io.Serializable;
import java.util.ArrayList;

public class HotelReviews implements Serializable
{
	private static final long serialVersionUID = 1L;

	public static final String RATING = "rating";
	public static final String REVIEWS = "reviews";
	public static final String TOTAL_REVIEWS = "total";
	
	private Float mRating;
	private ArrayList<HotelComment> mReviews;
	private int mTotalReviews;
	
	public Float getRating() {
		return mRating;
	}
	public void setRating(Float mRating) {
		this.mRating = mRating;
	}
	public ArrayList<HotelComment> getReviews() {
		return mReviews;
	}
	public void setReviews(ArrayList<HotelComment> mReviews) {
		this.mReviews = mReviews;
	}
	public int getTotalReviews() {
		return mTotalReviews;
	}
	public void setTotalReviews(int mTotalReviews) {
		this.mTotalReviews = mTotalReviews;
	}
}
