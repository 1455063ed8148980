/*
 * Names four int reservation-state codes as public constants; the class has no fields or methods.
 */
package com.taldero.purchase.model;

public class ReservationState {

	public static final int CONFIRMED = 4146;
	public static final int PENDING = 4627;
	public static final int CANCELED = 10009;
    public static final int NOT_FINISHED = 10010;
	
}
