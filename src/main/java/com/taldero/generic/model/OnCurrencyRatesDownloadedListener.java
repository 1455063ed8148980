package com.taldero.generic.model;

import com.taldero.currencies.CurrencyRate;

import java.util.List;

/**
 * Rates arrive as one list, and failures arrive as an ApiRequestError.
 */
public interface OnCurrencyRatesDownloadedListener {
	/**
	 * Tasks to be executed after downloading currency rates
	 * @param rates List of currencyRates
	 */
	void onCurrencyRatesDownloaded(final List<CurrencyRate> rates);

	/**
	 * Tasks to be executed in case of error while downloading currency rates
	 */
	void onCurrencyRatesDownloadError(final ApiRequestError error);
}
