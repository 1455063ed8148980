// Stand-in for the Wearable data layer's com.google.android.gms.wearable.DataMapItem (the watch
// is a device; the data layer lives in the Google Play services app).
package com.google.android.gms.wearable;

import android.net.Uri;

/**
 * A data item read as a {@link DataMap}.
 */
public class DataMapItem {

	private final DataItem _item;

	private DataMapItem(DataItem item) {
		_item = item;
	}

	public static DataMapItem fromDataItem(DataItem dataItem) {
		return new DataMapItem(dataItem);
	}

	public Uri getUri() {
		return _item.getUri();
	}

	/**
	 * A copy of the item's data.
	 */
	public DataMap getDataMap() {
		DataMap dataMap = new DataMap();
		dataMap.putAll(_item.getDataMap());
		return dataMap;
	}
}
