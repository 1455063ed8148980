/*
 * Holds one immutable review as HotelReviewsListParser reads it through the key constants here.
 * The parser fills each text field straight from the JSON text, or leaves it null when the key is
 * missing.
 */
package com.taldero.hotel.model;

import java.io.Serializable;

/**
 * One review of a hotel: its rating, title, date, author and text.
 */
public class HotelComment implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * These are the JSON keys for the fields.
	 */
	public static final String RATING = "rating";
	public static final String TITLE = "title";
	public static final String DATE = "date";
	public static final String AUTHOR = "author";
	public static final String COMMENT = "comment";

	/**
	 * Never null here, since the parser turns a missing rating into 0.
	 */
	private final float _rating;
	private final String _title;
	/**
	 * Kept as the text the JSON gives; no date parsing happens here or in the parser.
	 */
	private final String _date;
	private final String _author;
	private final String _comment;

	public HotelComment(float rating, String title, String date, String author, String comment) {
		_rating = rating;
		_title = title;
		_date = date;
		_author = author;
		_comment = comment;
	}

	public float getRating() {
		return _rating;
	}

	public String getTitle() {
		return _title;
	}

	public String getDate() {
		return _date;
	}

	public String getAuthor() {
		return _author;
	}

	public String getComment() {
		return _comment;
	}
}
