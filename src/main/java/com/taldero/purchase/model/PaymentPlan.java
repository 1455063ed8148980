/*
 * Immutable summary of a payment plan: whether charges are still pending, the list of
 * PaymentPlanItem entries, and whether more than one currency is involved.
 */
package com.taldero.purchase.model;

import java.util.List;

public class PaymentPlan {
    public static final String PENDING_CHARGES = "pending_charges";
    public static final String ITEMS = "items";
    public static final String MULTIPLE_CURRENCIES = "multiple_currencies";
    private final boolean _pendingCharges;
    /**
     * Stored as the caller's list, not a copy, and it is null if null was passed.
     */
    private final List<PaymentPlanItem> _items;
    private final boolean _multipleCurrencies;

    public PaymentPlan(final boolean pendingCharges, final List<PaymentPlanItem> items, final boolean multipleCurrencies) {
        _pendingCharges = pendingCharges;
        _items = items;
        _multipleCurrencies = multipleCurrencies;
    }

    public boolean isPendingCharges() {
        return _pendingCharges;
    }

    public List<PaymentPlanItem> getItems() {
        return _items;
    }

    public boolean isMultipleCurrencies() {
        return _multipleCurrencies;
    }

}
