// Stand-in for the Wearable data layer's com.google.android.gms.wearable.DataApi (the watch is a
// device; the data layer lives in the Google Play services app).
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

/**
 * The data items shared with the connected devices.
 */
public interface DataApi {

	interface DataItemResult extends Result {
		DataItem getDataItem();
	}

	/**
	 * Puts the item; a later put on the same path replaces it.
	 */
	PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request);

	/**
	 * The items put so far, in the order their paths were first put.
	 */
	PendingResult<DataItemBuffer> getDataItems(GoogleApiClient client);
}
