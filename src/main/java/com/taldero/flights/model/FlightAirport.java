/*
 * Serializable airport value with a code, name, country and terminal. setName rewrites every match
 * of the SOGA pattern in the name to a hyphen, and getCityName uses that hyphen to cut the city
 * part out of the name. Equality and hashing use all four fields, which lets FlightAvailability
 * collapse repeated airports in hash sets.
 */
package com.taldero.flights.model;

import java.io.Serializable;

public class FlightAirport implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private static final String HYPHEN = "-";
	private static final String SOGA = "\\u0096";

	private String _code;
	private String _name;
	private String _country;
	private String _terminal;
	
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
		// Matches of the SOGA pattern become HYPHEN, which getCityName then treats as the end of
		// the city part.
		_name = name.replaceAll(SOGA, HYPHEN);
	}
	public String getCountry() {
		return _country;
	}
	public void setCountry(String country) {
		_country = country;
	}
	public String getTerminal() {
		return _terminal;
	}
	public void setTerminal(String terminal) {
		_terminal = terminal;
	}
	
	@Override
	public String toString() {
		return getName() + " - (" + getCode() + ") - " + getCountry();
	}
	
	/**
	 * Returns the text before the first hyphen, or else before the first "(", or else the whole
	 * name. For example, "Madrid-Barajas" gives "Madrid" and "London (Heathrow)" gives "London "
	 * with its trailing space. The hyphen is checked first.
	 */
	public String getCityName() {
		if (_name.contains(HYPHEN)) {
			return _name.substring(0, _name.indexOf(HYPHEN));
		}
		else if (_name.contains("(")) {
			return _name.substring(0, _name.indexOf("("));
		}
		else {
			return _name;
		}
	}
	
	@Override
	public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FlightAirport that = (FlightAirport) o;

        // Code and name are compared directly and must be non-null, while country and terminal may
        // be null and compare equal when both are null.
        if (!_code.equals(that._code)) return false;
        if (!_name.equals(that._name)) return false;
        if (_country != null ? !_country.equals(that._country) : that._country != null) return false;
        return !(_terminal != null ? !_terminal.equals(that._terminal) : that._terminal != null);

    }
	
	@Override
    public int hashCode() {
        // Uses the same four fields as equals, combined with factor 31, so equal airports give
        // equal hashes.
        int result = _code.hashCode();
        result = 31 * result + _name.hashCode();
        result = 31 * result + (_country != null ? _country.hashCode() : 0);
        result = 31 * result + (_terminal != null ? _terminal.hashCode() : 0);
        return result;
    }
}
