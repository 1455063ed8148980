// Stand-in for the Wearable data layer's com.google.android.gms.wearable.Asset (the watch is a
// device; the data layer lives in the Google Play services app).
package com.google.android.gms.wearable;

/**
 * A blob of bytes sent with a data item.
 */
public class Asset {

	private final byte[] _data;

	private Asset(byte[] data) {
		_data = data;
	}

	public static Asset createFromBytes(byte[] assetData) {
		if (assetData == null) {
			throw new IllegalArgumentException("Asset data cannot be null");
		}
		return new Asset(assetData.clone());
	}

	public byte[] getData() {
		return _data;
	}
}
