// Stand-in for Play services' com.google.android.gms.common.api.PendingResult (in
// play-services-base, which is not on the classpath; Result and Status are the real ones).
package com.google.android.gms.common.api;

/**
 * The result of a call on a {@link GoogleApiClient}.
 */
public abstract class PendingResult<R extends Result> {

	/**
	 * Blocks until the result is there; not on the main thread.
	 */
	public abstract R await();
}
