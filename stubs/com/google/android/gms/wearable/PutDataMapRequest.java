// Stand-in for the Wearable data layer's com.google.android.gms.wearable.PutDataMapRequest (the
// watch is a device; the data layer lives in the Google Play services app).
package com.google.android.gms.wearable;

/**
 * Builds a data item for a path from a {@link DataMap}.
 */
public class PutDataMapRequest {

	private final String _path;
	private final DataMap _dataMap = new DataMap();

	private PutDataMapRequest(String path) {
		_path = path;
	}

	/**
	 * @param path starts with "/"
	 */
	public static PutDataMapRequest create(String path) {
		// Accepts paths starting with "//", which the data layer refuses.
		if (path == null || !path.startsWith("/")) {
			throw new IllegalArgumentException("A path must start with a single / : " + path);
		}
		return new PutDataMapRequest(path);
	}

	public DataMap getDataMap() {
		return _dataMap;
	}

	public PutDataRequest asPutDataRequest() {
		return new PutDataRequest(_path, _dataMap);
	}
}
