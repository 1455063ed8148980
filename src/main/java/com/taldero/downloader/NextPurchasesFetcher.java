package com.taldero.downloader;

import com.taldero.generic.model.FetcherListener;
import com.taldero.purchase.model.ReservationItem;

import java.util.List;

/**
 * Fetches the reservation items of the logged customer's upcoming purchases; none ends in error 2.
 */
public class NextPurchasesFetcher extends PurchasesFetcher {
	private static final String END_POINT = "purchases/next";

	public void requestWithListener(FetcherListener<List<ReservationItem>> listener) {
		// Sends no page, size or order parameters and reuses the parent's threaded request and
		// error handling.
		requestItemsWithListener(new MyAccountQuery(END_POINT, Query.RequestMethod.GET, true), listener);
	}

	@Override
	protected String getThreadGroupName() {
		return "nextPurchasesFetcherGroup";
	}
}
