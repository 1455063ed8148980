// Stand-in for the Wearable data layer's com.google.android.gms.wearable.DataItem (the watch is a
// device; the data layer lives in the Google Play services app).
package com.google.android.gms.wearable;

import android.net.Uri;

/**
 * A data item in the data layer: "wear://" + the node that put it + its path. Read its data with
 * {@link DataMapItem#fromDataItem}.
 */
public class DataItem {

	private final Uri _uri;
	private final DataMap _dataMap;

	DataItem(Uri uri, DataMap dataMap) {
		_uri = uri;
		_dataMap = dataMap;
	}

	public Uri getUri() {
		return _uri;
	}

	DataMap getDataMap() {
		return _dataMap;
	}
}
