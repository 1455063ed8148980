// Stand-in for Play services' com.google.android.gms.common.GoogleApiAvailability (in
// play-services-base, which is not on the classpath; ConnectionResult is the real one from
// play-services-basement).
package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Tells whether the device has the Google Play services app: it has when the package
 * "com.google.android.gms" is installed.
 */
public class GoogleApiAvailability {

	public static final String GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms";

	private static final GoogleApiAvailability _instance = new GoogleApiAvailability();

	public static GoogleApiAvailability getInstance() {
		return _instance;
	}

	/**
	 * {@link ConnectionResult#SUCCESS} when the Play services package is installed and enabled,
	 * {@link ConnectionResult#SERVICE_DISABLED} when disabled, else
	 * {@link ConnectionResult#SERVICE_MISSING}.
	 */
	public int isGooglePlayServicesAvailable(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(GOOGLE_PLAY_SERVICES_PACKAGE, 0);
			// No version check, unlike the real class, which can report
			// SERVICE_VERSION_UPDATE_REQUIRED.
			boolean enabled = info.applicationInfo == null || info.applicationInfo.enabled;
			return enabled ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_DISABLED;
		} catch (PackageManager.NameNotFoundException e) {
			return ConnectionResult.SERVICE_MISSING;
		}
	}
}
