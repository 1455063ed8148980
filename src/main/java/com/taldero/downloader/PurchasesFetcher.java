package com.taldero.downloader;

import com.taldero.generic.model.ApiRequestError;
import com.taldero.generic.model.AppEnvironment;
import com.taldero.generic.model.FetcherListener;
import com.taldero.generic.model.HttpErrorException;
import com.taldero.json.parser.ModelArrayParser;
import com.taldero.purchase.model.PurchaseListOrder;
import com.taldero.purchase.model.ReservationItem;
import com.taldero.purchase.parser.ReservationItemParser;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches one page of the logged customer's purchases as their reservation items.
 */
public class PurchasesFetcher extends MyAccountFetcher {
	private static final String END_POINT = "purchases";
	private static final String ARG_PAGE = "page";
	private static final String ARG_PAGE_SIZE = "page_size";
	private static final String ARG_ORDER = "order";
	private static final String JSON_SERVICES = "services";

	/**
	 * Pages start at 1; a page with no items ends in error 2.
	 */
	public void requestWithListener(int page, int pageSize, PurchaseListOrder order, FetcherListener<List<ReservationItem>> listener) {
		MyAccountQuery query = new MyAccountQuery(END_POINT, Query.RequestMethod.GET, true);
		query.addParameter(ARG_PAGE, page);
		query.addParameter(ARG_PAGE_SIZE, pageSize);
		// A null order sends no order parameter at all.
		if (order != null) query.addParameter(ARG_ORDER, order.getCriterion());
		requestItemsWithListener(query, listener);
	}

	/**
	 * Runs the query on a new thread and hands the listener the items or _error.
	 */
	protected void requestItemsWithListener(final MyAccountQuery query, final FetcherListener<List<ReservationItem>> listener) {
		// Each call starts its own thread in this fetcher's group, and the listener is called on
		// that thread, not on the caller's.
		new Thread(_threadGroup, new Runnable() {
			@Override
			public void run() {
				// With no listener the request is never made.
				if (listener != null) {
					List<ReservationItem> items = requestItems(query);
					if (items != null) listener.onSuccess(items);
					else listener.onError(_error);
				}
			}
		}).start();
	}

	/**
	 * Returns null with _error set on failure: 2 when the answer holds no items, 401 (which also
	 * ends the logged session) when the token is refused.
	 */
	protected List<ReservationItem> requestItems(MyAccountQuery query) {
		if (!isOnline()) {
			return null;
		}

		try {
			JSONObject json = (JSONObject) JSONDownloader.getJSONObjectFromQuery(query);
			if (json != null) {
				// A missing "services" key throws JSONException here and ends as a generic error,
				// not error 2.
				List<ReservationItem> items = new ModelArrayParser<ReservationItem>(new ReservationItemParser()).parse(json.getJSONArray(JSON_SERVICES));
				// Error 2 is set only when the array is present but yields no items.
				if (!items.isEmpty()) return items;
				_error = new ApiRequestError(ApiRequestError.NO_RESULTS_ERROR);
			} else {
				setGenericError();
			}
		} catch (JSONException | IOException e) {
			e.printStackTrace();
			setGenericError();
		} catch (HttpErrorException e) {
			e.printStackTrace();
			_error = new ApiRequestError(e);
			// Only a 401 drops the logged user; other HTTP errors keep the session.
			if (_error.getErrorType() == ApiRequestError.HTTP_UNAUTHORIZED) {
				AppEnvironment.getInstance().invalidateLoggedUser();
			}
		}
		return null;
	}

	@Override
	protected String getThreadGroupName() {
		return "purchasesFetcherGroup";
	}
}
