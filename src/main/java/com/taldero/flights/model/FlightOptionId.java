package com.taldero.flights.model;

import java.io.Serializable;

/**
 * The id by which a journey refers to an option of the availability's option map.
 */
public class FlightOptionId implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Null until setId is called.
	 */
	private String _id;

	public String getId() {
		return _id;
	}

	public void setId(String id) {
		_id = id;
	}
}
