/*
 * Groups incoming ReservationItem objects into Purchase objects keyed by purchase id, and
 * remembers the order in which each purchase was first seen. Callers feed items through
 * insertItem, then read them with getCompletePurchases or getAllPurchases, both of which return
 * purchases in first-seen order.
 */
package com.taldero.purchase.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PurchaseList {
	
	/**
	 * HashMap iteration order is unspecified, so both getters sort by each Purchase's index to
	 * restore first-seen order.
	 */
	private final HashMap<String, Purchase> _purchases = new HashMap<String, Purchase>();
    private boolean _isAllPurchases = false;

    public boolean isAllPurchases() {
        return _isAllPurchases;
    }

    public void setIsAllPurchases(boolean isAllPurchases) {
        this._isAllPurchases = isAllPurchases;
    }

    public boolean isEmpty() {
		return _purchases.isEmpty();
	}

    public int size() {
        return _purchases.size();
    }
    public void insertItem(final ReservationItem item) {
		final String purchaseId = Integer.toString(item.getPurchaseId());
		Purchase purchase = _purchases.get(purchaseId);
		if (purchase == null) {
            List<ReservationItem> items = new ArrayList<ReservationItem>();
			// The index is size() before the put, so the first new purchase gets 0, the next 1,
			// and so on. coveredElements is built from this first item's related types only.
			purchase = new Purchase(items, filteredRelatedItems(item), size());
			purchase.insertItem(item);
			_purchases.put(purchaseId, purchase);
		} else {
			purchase.insertItem(item);
		}
	}

    /**
     * Keeps only V, H, D and T, the same set Purchase.insertItem records, so the two counts can
     * meet; the kept entries stay in their original order.
     */
    private List<ServiceItemType> filteredRelatedItems(ReservationItem reservationItem) {
        List<ServiceItemType> filteredRelatedItems = new ArrayList<ServiceItemType>();
        ServiceItemType[] relatedItems = reservationItem.getRelatedTypes();
        for (ServiceItemType relatedItem : relatedItems) {
            if (relatedItem == ServiceItemType.V || relatedItem == ServiceItemType.H || relatedItem == ServiceItemType.D || relatedItem == ServiceItemType.T) {
                filteredRelatedItems.add(relatedItem);
            }
        }
        return filteredRelatedItems;
    }

	/**
	 * After clearing, size() is 0 again, so new purchases restart their indexes at 0.
	 */
	public void removeAllItems() {
		_purchases.clear();
	}
	
	public List<Purchase> getCompletePurchases() {
		Iterator<Map.Entry<String, Purchase>> iter = _purchases.entrySet().iterator();
		List<Purchase> result = new ArrayList<Purchase>();
		while (iter.hasNext()) {
			Purchase purchase = iter.next().getValue();
			if (purchase.isComplete()) {
				result.add(purchase);
			}
		}

        Collections.sort(result, new PurchaseComparator());

		return result;		
	}
	
	public List<Purchase> getAllPurchases() {
		Iterator<Map.Entry<String, Purchase>> iter = _purchases.entrySet().iterator();
		List<Purchase> result = new ArrayList<Purchase>();
		while (iter.hasNext()) {
			Purchase purchase = iter.next().getValue();
			result.add(purchase);
		}

        Collections.sort(result, new PurchaseComparator());

		return result;		
	}

    private static class PurchaseComparator implements Comparator<Purchase> {

        @Override
        public int compare(Purchase lhs, Purchase rhs) {
            // Boxed compareTo avoids the overflow that subtracting two ints could cause.
            return ((Integer)lhs.getIndex()).compareTo(rhs.getIndex());
        }
    }
}
