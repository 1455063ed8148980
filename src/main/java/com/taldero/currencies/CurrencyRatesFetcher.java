/*
 * Downloads the currency list from the public API and turns each array element into a CurrencyRate
 * through an array parser that wraps CurrencyRateParser. request() works synchronously and throws
 * on failure. requestWithListener runs it on a new thread in this object's thread group and
 * reports the outcome through the listener on that thread.
 */
package com.taldero.currencies;

import com.taldero.downloader.JSONDownloader;
import com.taldero.downloader.PublicApiQuery;
import com.taldero.generic.model.ApiRequestError;
import com.taldero.generic.model.AppEnvironment;
import com.taldero.generic.model.HttpErrorException;
import com.taldero.generic.model.OnCurrencyRatesDownloadedListener;
import com.taldero.json.parser.ModelArrayParser;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CurrencyRatesFetcher {
	
	private final static String END_POINT = "common.currencies";
	
	private final ThreadGroup _threadGroup = new ThreadGroup("currencyFetcherGroup");

	//{"currencies":
	//[{
	//		"code": "BIF",
	//		"name": "Burundi Franc",
	//		"rate": 0.00066,
	//		"position": "left know"
	//	},
	//	{...}]
	//}
	public List<CurrencyRate> request() throws IOException, JSONException, HttpErrorException {
		
		PublicApiQuery query = new PublicApiQuery(END_POINT);
		JSONArray json = (JSONArray) JSONDownloader.getJSONArrayFromQuery(query);
		
		ModelArrayParser<CurrencyRate> parser = new ModelArrayParser<CurrencyRate>(new CurrencyRateParser());
		// Stays null when the downloader yields no array, so callers of request() must handle a
		// null list as well as exceptions.
		List<CurrencyRate> rates = null;
		if (json != null) {
			rates = parser.parse(json);
		}
		return rates;
	}
	
	public void requestWithListener(final OnCurrencyRatesDownloadedListener listener) {
		
		// The offline check is skipped when the listener is null; the thread is then started but
		// its run does nothing.
		if ((!AppEnvironment.getInstance().isOnline())&&(listener != null)) {
			listener.onCurrencyRatesDownloadError(new ApiRequestError(ApiRequestError.CONNECTION_ERROR));
			return;
		}
		
		Thread thread = new Thread(_threadGroup, new Runnable() {
			@Override
			public void run() {
				List<CurrencyRate> rates;
				if (listener != null) {
					try {
						rates = request();
						// A null list and every caught exception both end as GENERIC_ERROR, so the
						// listener cannot tell them apart.
						if (rates == null) {
							listener.onCurrencyRatesDownloadError(new ApiRequestError(ApiRequestError.GENERIC_ERROR));
						} else {
							listener.onCurrencyRatesDownloaded(rates);
						}
					} catch (IOException | JSONException | HttpErrorException e) {
						e.printStackTrace();
						listener.onCurrencyRatesDownloadError(new ApiRequestError(ApiRequestError.GENERIC_ERROR));
					}
				}
				
			}
		});
		thread.start();
	}
	
}
