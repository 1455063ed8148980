// Stand-in for the Wearable data layer's com.google.android.gms.wearable.NodeApi (the watch is a
// device; the data layer lives in the Google Play services app).
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

import java.util.List;

/**
 * The devices connected to this one.
 */
public interface NodeApi {

	interface GetConnectedNodesResult extends Result {
		List<Node> getNodes();
	}

	PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client);
}
