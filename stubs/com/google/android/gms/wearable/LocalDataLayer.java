// Part of the stand-in for the Wearable data layer (com.google.android.gms.wearable): the watch is
// a device; the data layer lives in the Google Play services app.
package com.google.android.gms.wearable;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The data layer of this device, with one watch connected. Data items are kept per application,
 * keyed by path. Every call needs a connected client, else its result has the status
 * {@link CommonStatusCodes#API_NOT_CONNECTED}.
 */
final class LocalDataLayer implements NodeApi, DataApi {

	static final LocalDataLayer INSTANCE = new LocalDataLayer();

	private static final String LOCAL_NODE_ID = "phone";

	/**
	 * A fixed node, listed whenever the client is connected, unlike the Play services data layer,
	 * which lists the devices actually connected.
	 */
	private static final Node WATCH = new Node() {
		@Override
		public String getId() {
			return "watch";
		}

		@Override
		public String getDisplayName() {
			return "Watch";
		}

		@Override
		public boolean isNearby() {
			return true;
		}
	};

	private final Map<Context, Map<String, DataItem>> _items = new WeakHashMap<>();

	private LocalDataLayer() {
	}

	@Override
	public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
		final Status status = statusOf(client);
		final List<Node> nodes = status.isSuccess() ? Collections.singletonList(WATCH) : Collections.<Node>emptyList();
		return done((GetConnectedNodesResult) new GetConnectedNodesResult() {
			@Override
			public List<Node> getNodes() {
				return nodes;
			}

			@Override
			public Status getStatus() {
				return status;
			}
		});
	}

	@Override
	public synchronized PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request) {
		final Status status = statusOf(client);
		DataItem item = null;
		if (status.isSuccess()) {
			Uri uri = request.getUri().buildUpon().authority(LOCAL_NODE_ID).build();
			item = new DataItem(uri, request.getDataMap());
			itemsOf(client).put(uri.getPath(), item);
		}
		final DataItem putItem = item;
		return done((DataItemResult) new DataItemResult() {
			@Override
			public DataItem getDataItem() {
				return putItem;
			}

			@Override
			public Status getStatus() {
				return status;
			}
		});
	}

	@Override
	public synchronized PendingResult<DataItemBuffer> getDataItems(GoogleApiClient client) {
		Status status = statusOf(client);
		List<DataItem> items = status.isSuccess() ? new ArrayList<>(itemsOf(client).values()) : new ArrayList<DataItem>();
		return done(new DataItemBuffer(status, items));
	}

	private Map<String, DataItem> itemsOf(GoogleApiClient client) {
		Map<String, DataItem> items = _items.get(client.getContext());
		if (items == null) {
			items = new LinkedHashMap<>();
			_items.put(client.getContext(), items);
		}
		return items;
	}

	private static Status statusOf(GoogleApiClient client) {
		return client.isConnected() ? Status.RESULT_SUCCESS : new Status(CommonStatusCodes.API_NOT_CONNECTED);
	}

	/**
	 * The call's work is already done, so await returns at once; in Play services the result
	 * arrives later and await blocks until it does.
	 */
	private static <R extends Result> PendingResult<R> done(final R result) {
		return new PendingResult<R>() {
			@Override
			public R await() {
				return result;
			}
		};
	}
}
