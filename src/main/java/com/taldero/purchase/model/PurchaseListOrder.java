/*
 * Three sort orders, each carrying a criterion string returned by getCriterion; the two DESC
 * values have a leading minus sign.
 */
package com.taldero.purchase.model;

public enum PurchaseListOrder {
	
	SERVICE_DATE_DESC("-servicedate"), PURCHASE_DATE_DESC("-purchasedate"), PURCHASE_DATE_ASC("purchasedate");
	
	private final String _criterion;
	
	PurchaseListOrder(final String criterion) {
		_criterion = criterion;
	}
	
	public String getCriterion() {
		return _criterion;
	}

}
