/*
 * Serializable holder for an airline's code, name and logo URL.
 */
package com.taldero.flights.model;

import java.io.Serializable;

public class FlightAirline implements Serializable {
	private static final long serialVersionUID = 1L;

	private String _code;
	private String _name;
	private String _logoUrl;

	public String getCode() {
		return _code;
	}

	public void setCode(String code) {
		_code = code;
	}

	public String getName() {
		return _name;
	}

	public void setName(String name) {
		_name = name;
	}

	public String getLogoUrl() {
		return _logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		_logoUrl = logoUrl;
	}
	
}
