// Stand-in for the Wearable data layer's com.google.android.gms.wearable.Node (the watch is a
// device; the data layer lives in the Google Play services app).
package com.google.android.gms.wearable;

/**
 * A device of the data layer.
 */
public interface Node {
	String getId();

	String getDisplayName();

	boolean isNearby();
}
