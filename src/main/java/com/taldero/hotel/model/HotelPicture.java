package com.taldero.hotel.model;

import java.io.Serializable;

/**
 * One picture of a hotel, given by its address.
 */
public class HotelPicture implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * JSON key of the address.
	 */
	public static final String URL = "url";

	private final String _url;

	public HotelPicture(String url) {
		// Final and set only here; HotelPictureParser builds one only when an address is present.
		_url = url;
	}

	public String getUrl() {
		return _url;
	}
}
