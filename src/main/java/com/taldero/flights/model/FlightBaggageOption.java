/*
 * Serializable description of one purchasable baggage option. The weight and price are kept as
 * strings, as received, with no parsing or unit handling.
 */
package com.taldero.flights.model;

import java.io.Serializable;

public class FlightBaggageOption implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private int _numPieces;
	private String _weight;
	private String _price;
	
	public int getNumPieces() {
		return _numPieces;
	}
	
	public void setNumPieces(int numPieces) {
		_numPieces = numPieces;
	}
	
	public String getWeight() {
		return _weight;
	}
	
	public void setWeight(String weight) {
		_weight = weight;
	}
	
	public String getPrice() {
		return _price;
	}
	
	public void setPrice(String price) {
		_price = price;
	}
	
}
