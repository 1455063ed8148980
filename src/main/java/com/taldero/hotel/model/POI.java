package com.taldero.hotel.model;

import java.io.Serializable;

/**
 * A named point of interest near a place; its coordinates may be null, as for the city center.
 */
public class POI implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String _name;
	private final Coordinates _coords;

	public POI(String name, Coordinates coords) {
		_name = name;
		_coords = coords;
	}

	public String getName() {
		return _name;
	}

	public Coordinates getCoords() {
		return _coords;
	}

	/**
	 * The copy has its own Coordinates object.
	 */
	public POI copy() {
		// A null Coordinates stays null in the copy. Only lat and lon are carried over into the
		// new object.
		Coordinates coords = null;
		if (_coords != null) {
			coords = new Coordinates();
			coords.setLat(_coords.getLat());
			coords.setLon(_coords.getLon());
		}
		return new POI(_name, coords);
	}

	/**
	 * The name is what lists of POIs show.
	 */
	@Override
	public String toString() {
		return _name;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Must use the same fields as equals, so POIs that are equal also hash alike.
		result = prime * result + ((_coords == null) ? 0 : _coords.hashCode());
		result = prime * result + ((_name == null) ? 0 : _name.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// getClass instead of instanceof, so an instance of a subclass never equals a plain POI.
		if (getClass() != obj.getClass())
			return false;
		POI other = (POI) obj;
		if (_coords == null) {
			if (other._coords != null)
				return false;
		} else if (!_coords.equals(other._coords))
			return false;
		if (_name == null) {
			if (other._name != null)
				return false;
		} else if (!_name.equals(other._name))
			return false;
		return true;
	}
}
