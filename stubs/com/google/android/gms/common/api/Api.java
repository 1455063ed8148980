// Stand-in for Play services' com.google.android.gms.common.api.Api (in play-services-base, which is
// not on the classpath).
package com.google.android.gms.common.api;

/**
 * Names an API a {@link GoogleApiClient} is built with.
 */
public final class Api {

	private final String _name;

	/**
	 * Only a name, unlike the real Api's constructor.
	 */
	public Api(String name) {
		_name = name;
	}

	@Override
	public String toString() {
		return _name;
	}
}
