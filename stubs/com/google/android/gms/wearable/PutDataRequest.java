// Stand-in for the Wearable data layer's com.google.android.gms.wearable.PutDataRequest (the
// watch is a device; the data layer lives in the Google Play services app).
package com.google.android.gms.wearable;

import android.net.Uri;

/**
 * A data item to put, made by {@link PutDataMapRequest#asPutDataRequest()}: its path and a copy of
 * its data map.
 */
public class PutDataRequest {

	private final Uri _uri;
	private final DataMap _dataMap;

	PutDataRequest(String path, DataMap dataMap) {
		_uri = new Uri.Builder().scheme("wear").path(path).build();
		_dataMap = new DataMap();
		_dataMap.putAll(dataMap);
	}

	public Uri getUri() {
		return _uri;
	}

	DataMap getDataMap() {
		return _dataMap;
	}
}
