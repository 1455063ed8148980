/*
 * Abstract base for the service kinds of a reservation, holding only a ServiceItemType that the
 * subclass fixes through the protected constructor. The eight string constants name the service
 * keys.
 */
package com.taldero.purchase.model;

public abstract class ServiceItem {

	public static final String HOTEL_SERVICE = "hotelService";
	public static final String FLIGHT_SERVICE = "flightService";
	public static final String CAR_SERVICE = "carService";
	public static final String TRANSFER_SERVICE = "transferService";
	public static final String TRAIN_SERVICE = "trainService";
	public static final String FORFAIT_SERVICE = "forfaitService";
	public static final String INSURANCE_SERVICE = "insuranceService";
	public static final String PACKAGE_SERVICE = "packageService";

	private final ServiceItemType _type;

	protected ServiceItem(final ServiceItemType type) {
		_type = type;
	}

	public ServiceItemType getType() {
		return _type;
	}
}
