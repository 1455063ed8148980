/*
 * Synchronously fetches one purchase of the logged customer by its id and turns the JSON answer
 * into a PurchaseDetail. The kind of any failure is left in the inherited _error, which getError()
 * exposes.
 */
package com.taldero.downloader;

import com.taldero.generic.model.ApiRequestError;
import com.taldero.generic.model.AppEnvironment;
import com.taldero.generic.model.HttpErrorException;
import com.taldero.purchase.model.PurchaseDetail;
import com.taldero.purchase.parser.PurchaseDetailParser;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the detail of one of the logged customer's purchases.
 */
public class PurchaseDetailFetcher extends MyAccountFetcher {
	private static final String END_POINT = "purchases";

	/**
	 * Returns null with _error set on failure; a 401 also ends the logged session.
	 */
	public PurchaseDetail request(int purchaseId) {
		// Going offline is caught before any query is built, with the connection error already
		// set.
		if (!isOnline()) {
			return null;
		}

		// Passing true adds the stored token as the Authorization header when one exists; with no
		// token the request goes out without it.
		MyAccountQuery query = new MyAccountQuery(END_POINT, Query.RequestMethod.GET, true);
		// For example, purchaseId 42 gives the base address plus "myaccount/purchases/42".
		query.addRestArguments(String.valueOf(purchaseId));

		try {
			JSONObject json = (JSONObject) JSONDownloader.getJSONObjectFromQuery(query);
			if (json != null) {
				return new PurchaseDetailParser().parse(json);
			}
			// A null body is treated as a generic failure.
			setGenericError();
		} catch (JSONException | IOException e) {
			e.printStackTrace();
			setGenericError();
		} catch (HttpErrorException e) {
			e.printStackTrace();
			_error = new ApiRequestError(e);
			// Only an unauthorized status clears the logged user; other statuses are just
			// recorded.
			if (_error.getErrorType() == ApiRequestError.HTTP_UNAUTHORIZED) {
				AppEnvironment.getInstance().invalidateLoggedUser();
			}
		}
		return null;
	}

	@Override
	protected String getThreadGroupName() {
		return "purchaseDetailFetcherGroup";
	}
}
