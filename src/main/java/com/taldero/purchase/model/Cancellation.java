/*
 * Cancellation terms for a purchase: a refundable flag and a list of CancellationItem entries,
 * each with a start date and an amount.
 */
package com.taldero.purchase.model;

import java.util.List;

public class Cancellation {
    public final static String REFUNDABLE = "refundable";
    public final static String ITEMS = "items";

    private final boolean _refundable;
    private final List<CancellationItem> _items;

    public Cancellation(List<CancellationItem> items, boolean refundable) {
        // The list is stored by reference, not copied, so later changes the caller makes to it
        // show through getItems.
        _items = items;
        _refundable = refundable;
    }

    public List<CancellationItem> getItems() {
        return _items;
    }

    public boolean isRefundable() {
        return _refundable;
    }
}
