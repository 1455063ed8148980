package com.taldero.downloader;

/**
 * A GET on one endpoint of the public API, e.g. "hotels.availability", under the base address of
 * the taldero.api.url setting.
 */
public class PublicApiQuery extends Query {

	public PublicApiQuery(String endpoint) {
		// The endpoint has no leading '/' because the base address ends with one.
		super(getApiBaseUrl() + endpoint, RequestMethod.GET);
	}
}
