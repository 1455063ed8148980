package com.taldero.downloader;

import com.taldero.generic.model.AppEnvironment;

/**
 * A request on the customer account API, under "myaccount/" of the base address. An authenticated
 * query carries the logged user's token in the Authorization header.
 */
public class MyAccountQuery extends Query {

	private static final String ACCOUNT_PATH = "myaccount/";

	public MyAccountQuery(String path, RequestMethod requestMethod) {
		this(path, requestMethod, false);
	}

	public MyAccountQuery(String path, RequestMethod requestMethod, boolean authenticated) {
		// The base address always ends with '/', so paths have no leading one, e.g.
		// "customer/login" gives ".../myaccount/customer/login".
		super(getApiBaseUrl() + ACCOUNT_PATH + path, requestMethod);
		if (authenticated) {
			String authToken = AppEnvironment.getInstance().getAuthToken();
			// With no token the query is still sent, just without an Authorization header.
			if (authToken != null) addHeader("Authorization", authToken);
		}
	}
}
