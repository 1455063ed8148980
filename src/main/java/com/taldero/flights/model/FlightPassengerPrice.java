/*
 * Price breakdown for one passenger type: the type, the number of passengers of that type, and the
 * flight, taxes and total amounts.
 */
package com.taldero.flights.model;

import java.io.Serializable;

public class FlightPassengerPrice implements Serializable {
	private static final long serialVersionUID = 1L;
	
	/**
	 * FlightPrice compares entry types against these three constants with equals. An entry with
	 * any other type is not counted in its totals.
	 */
	public static final String TYPE_ADULT = "adult";
	public static final String TYPE_BABY = "baby";
	public static final String TYPE_CHILD = "child";

	private String _type;
	private int _num;
	private Float _flightPrice;
	private Float _taxesPrice;
	private Float _totalPrice;
	
	public String getType() {
		return _type;
	}
	
	public void setType(String type) {
		_type = type;
	}
	
	public int getNum() {
		return _num;
	}
	
	public void setNum(int num) {
		_num = num;
	}
	
	public Float getFlightPrice() {
		return _flightPrice;
	}
	
	public void setFlightPrice(Float price) {
		_flightPrice = price;
	}
	
	public Float getTaxesPrice() {
		return _taxesPrice;
	}
	
	public void setTaxesPrice(Float price) {
		_taxesPrice = price;
	}
	
	public Float getTotalPrice() {
		return _totalPrice;
	}
	
	public void setTotalPrice(Float price) {
		_totalPrice = price;
	}
}
