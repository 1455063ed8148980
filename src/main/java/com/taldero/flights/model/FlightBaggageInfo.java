/*
 * Serializable record of how much baggage is included and which extra baggage options can be
 * bought.
 */
package com.taldero.flights.model;

import java.io.Serializable;
import java.util.ArrayList;

public class FlightBaggageInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private int _baggageIncluded;
	/**
	 * Each entry is a FlightBaggageOption with a piece count, a weight and a price.
	 */
	private ArrayList<FlightBaggageOption> _baggageOptions;

	public void setBaggageIncluded(int baggageIncluded) {
		_baggageIncluded = baggageIncluded;
	}
	
	public int getBaggageIncluded() {
		return _baggageIncluded;
	}
	
	public void setBaggageOptions(ArrayList<FlightBaggageOption> options) {
		_baggageOptions = options;
	}
	
	public ArrayList<FlightBaggageOption> getBaggageOptions() {
		return _baggageOptions;
	}
}
