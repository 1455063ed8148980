/*
 * Parses a hotel reviews answer into a HotelReviewsList. The error fields are read first, and only
 * without an error are the two sources read, each through parseReviews. For each source,
 * parseReviews reads the overall rating, the total count and the comment list, the last through
 * ModelArrayParser with HotelCommentParser.
 */
package com.taldero.hotel.parser;

import com.taldero.hotel.model.HotelComment;
import com.taldero.hotel.model.HotelReviews;
import com.taldero.hotel.model.HotelReviewsList;
import com.taldero.json.parser.JsonObjectParser;
import com.taldero.json.parser.ModelArrayParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the error, or the reviews of each source; a source missing from the JSON stays null.
 */
public class HotelReviewsListParser extends JsonObjectParser<HotelReviewsList> {

	@Override
	public HotelReviewsList parse(JSONObject object) throws JSONException {
		HotelReviewsList reviewsList = new HotelReviewsList();
		reviewsList.setError(getInteger(object, HotelReviewsList.ERROR_ID));
		reviewsList.setErrorDesc(getString(object, HotelReviewsList.ERROR_DESC));
		if (!reviewsList.isError()) {
			// Each source is parsed on its own, so one missing source does not affect the other.
			reviewsList.setTalderoReviews(parseReviews(getJSONObject(object, HotelReviewsList.TALDERO_REVIEWS)));
			reviewsList.setTripAdvisorReviews(parseReviews(getJSONObject(object, HotelReviewsList.TRIPADVISOR_REVIEWS)));
		}
		return reviewsList;
	}

	private HotelReviews parseReviews(JSONObject object) throws JSONException {
		if (object == null) return null;
		HotelReviews reviews = new HotelReviews();
		// A missing overall rating stays null.
		reviews.setRating(getFloat(object, HotelReviews.RATING));
		// The total falls back to 0 when absent.
		reviews.setTotalReviews(getInt(object, HotelReviews.TOTAL_REVIEWS, 0));
		reviews.setReviews(new ModelArrayParser<HotelComment>(new HotelCommentParser()).parse(getJSONArray(object, HotelReviews.REVIEWS)));
		return reviews;
	}

	/**
	 * A missing rating counts as 0.
	 */
	private static class HotelCommentParser extends JsonObjectParser<HotelComment> {

		@Override
		public HotelComment parse(JSONObject object) throws JSONException {
			// Only the rating gets a default; a missing title, date, author or text stays null,
			// and a rating of 4 arrives as 4.0f.
			Float rating = getFloat(object, HotelComment.RATING);
			return new HotelComment(rating == null ? 0f : rating, getString(object, HotelComment.TITLE),
					getString(object, HotelComment.DATE), getString(object, HotelComment.AUTHOR), getString(object, HotelComment.COMMENT));
		}
	}
}
