/*
 * Immutable invoice summary: an overall Status, the list of Invoice items and the BillingDetails,
 * all stored as given.
 */
package com.taldero.purchase.model;

import java.util.List;

public class PurchaseInvoice {

	/**
	 * Five states. Nothing in this class derives the status from the items, so a caller sets it
	 * independently of the list contents.
	 */
	public enum Status { NO_BILL_AVAILABLE, BILL_NOT_REQUESTED, BILL_REQUESTED, ALL_BILLS_AVAILABLE, NOT_ALL_BILLS_AVAILABLE }

	public static final String STATUS = "status";
	public static final String ITEMS = "items";
	public static final String BILLING_DETAILS = "billing_details";
	private final Status _status;
	private final List<Invoice> _items;
	private final BillingDetails _billingDetails;

	public PurchaseInvoice(final Status status, final List<Invoice> items, final BillingDetails billingDetails) {
		_status = status;
		_items = items;
		_billingDetails = billingDetails;
	}

	public Status getStatus() {
		return _status;
	}

	public List<Invoice> getItems() {
		return _items;
	}

	public BillingDetails getBillingDetails() {
		return _billingDetails;
	}
}
