// Stand-in for the Wearable data layer's com.google.android.gms.wearable.Wearable (the watch is a
// device; the data layer lives in the Google Play services app).
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;

/**
 * Entry to the data layer: one watch is connected, and the data items put are kept on this device.
 */
public class Wearable {

	public static final Api API = new Api("Wearable.API");
	public static final NodeApi NodeApi = LocalDataLayer.INSTANCE;
	public static final DataApi DataApi = LocalDataLayer.INSTANCE;

	private Wearable() {
	}
}
