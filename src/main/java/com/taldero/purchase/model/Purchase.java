/*
 * Groups the reservation items of one purchase and records each distinct type among V, H, D and T
 * as items arrive. isComplete compares that count with coveredElements, which PurchaseList
 * supplies.
 */
package com.taldero.purchase.model;

import java.util.ArrayList;
import java.util.List;

public class Purchase {
    private List<ServiceItemType> coveredElements;
    private List<ServiceItemType> elements = new ArrayList<ServiceItemType>();
    private List<ReservationItem> items;
    private int index;

    public Purchase(final List<ReservationItem> items, final List<ServiceItemType> coveredElements, final int index) {
        this.coveredElements = coveredElements;
        this.items = items;
        this.index = index;
    }

    public int getIndex() {
        return this.index;
    }

    public List<ReservationItem> getItems() {
        return items;
    }

    public int getItemsSize() {
        return items.size();
    }

    public void setItems(List<ReservationItem> items) {
        this.items = items;
    }

    /**
     * Example: with coveredElements [V, H], inserting a V item and then another V leaves elements
     * at [V]; an H item then makes it [V, H] and isComplete true. Items of other types still go
     * into items but never into elements.
     */
    public void insertItem(final ReservationItem item) {
        items.add(item);
        final ServiceItemType itemType = item.getType();
        boolean typeContained = false;
        for (int cont = 0; cont < elements.size(); cont++) {
            if (elements.get(cont) == itemType) {
                typeContained = true;
                break;
            }
        }
        if (!typeContained) {
            if (itemType == ServiceItemType.V || itemType == ServiceItemType.H || itemType == ServiceItemType.D || itemType == ServiceItemType.T) {
                elements.add(itemType);
            }
        }
    }

    /**
     * Only the two list sizes are compared, not which types they contain, and a null
     * coveredElements throws NullPointerException here.
     */
    public boolean isComplete() {
        return elements.size() == coveredElements.size();
    }
}
