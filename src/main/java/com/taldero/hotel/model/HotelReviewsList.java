/*
 * Bundles two HotelReviews objects, one per source field, with the same error convention as
 * HotelAvailability: a non-null error id marks a failed request and the description is optional
 * text beside it. Either reviews field can stay null when it is not set.
 */
package com.taldero.hotel.model;

import java.io.Serializable;

public class HotelReviewsList implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String ERROR_ID = "errorId";
	public static final String ERROR_DESC = "errorDesc";
	public static final String TALDERO_REVIEWS  = "taldero";
	public static final String TRIPADVISOR_REVIEWS = "ta";
	
	private String mErrorDesc;

	private Integer mErrorId;
	
	private HotelReviews mTalderoReviews;
	
	private HotelReviews mTripAdvisorReviews;

	public boolean isError() {
		// Only the id decides failure; a description alone leaves this false.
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

	public HotelReviews getTalderoReviews() {
		return mTalderoReviews;
	}
	public void setTalderoReviews(HotelReviews mTalderoReviews) {
		this.mTalderoReviews = mTalderoReviews;
	}
	public HotelReviews getTripAdvisorReviews() {
		return mTripAdvisorReviews;
	}
	public void setTripAdvisorReviews(HotelReviews mTripAdvisorReviews) {
		this.mTripAdvisorReviews = mTripAdvisorReviews;
	}
}
