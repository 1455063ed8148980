// Stand-in for the Wearable data layer's com.google.android.gms.wearable.DataItemBuffer (the
// watch is a device; the data layer lives in the Google Play services app).
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The data items read by {@link DataApi#getDataItems}.
 */
public class DataItemBuffer implements Result, Iterable<DataItem> {

	private final Status _status;
	private final List<DataItem> _items;

	DataItemBuffer(Status status, List<DataItem> items) {
		_status = status;
		_items = new ArrayList<>(items);
	}

	@Override
	public Status getStatus() {
		return _status;
	}

	public int getCount() {
		return _items.size();
	}

	public DataItem get(int position) {
		return _items.get(position);
	}

	@Override
	public Iterator<DataItem> iterator() {
		return _items.iterator();
	}

	/**
	 * Does nothing here; a real buffer can't be read after release.
	 */
	public void release() {
	}
}
