/*
 * Writes one data item to the Wearable data layer from a worker thread. run connects the given
 * client, checks that at least one node is connected, puts a map holding a timestamp and an
 * optional string and asset under the chosen path, then disconnects. The constructors only store
 * their arguments, so all the work happens when run executes. Since run blocks on await, it must
 * not be called on the main thread.
 */
package com.taldero.m.lib.wear.connector;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MessageSender implements Runnable {

    /**
     * Paths a receiver can match on; the synchronizer uses DATA_LOAD to send the service list.
     */
    public static String RESET_SETTINGS_MESSAGE = "/taldero_watch_reset_settings";
    public static String APP_INSTALLED = "/taldero_app_installed";
    public static String SERVICE_DETAIL_MESSAGE = "/taldero_service_detail_message";
    public static String DATA_LOAD = "/taldero_watch_data_load";
    public static String DEFAULT_PATH = "/taldero_watch";

    /**
     * Timeout for blockingConnect, in milliseconds; its result is ignored, so run goes on to query
     * nodes either way.
     */
    private static int CONNECTION_TIME_OUT_MS = 20;
    private String path = DEFAULT_PATH;
    private GoogleApiClient client;
    private String data;
    private Asset asset;

    public MessageSender(GoogleApiClient googleApiClient, String path, String data, Asset asset) {
        this.client = googleApiClient;
        this.path = path;
        this.data = data;
        this.asset = asset;
    }

    public MessageSender(GoogleApiClient googleApiClient, String path) {
        this.client = googleApiClient;
        this.path = path;
        this.data = null;
        this.asset = null;
    }

    @Override
    public void run() {
        // Connect to the client
        client.blockingConnect(CONNECTION_TIME_OUT_MS, TimeUnit.MILLISECONDS);

        // Get the connected nodes
        NodeApi.GetConnectedNodesResult result = Wearable.NodeApi.getConnectedNodes(client).await();
        List<Node> nodes = result.getNodes();

        // Verify if the node list contains nodes
        if (nodes != null && nodes.size() > 0) {
            DataMap config = new DataMap();
            // The current time in milliseconds makes each put differ, so an unchanged payload
            // still counts as a new item.
            config.putLong("timestamp", (new Date()).getTime());

            if (data != null) {
                config.putString("data", data);
            }

            if (asset != null) {
                config.putAsset("asset", asset);
            }

            PutDataMapRequest dataMap = PutDataMapRequest.create(this.path);
            dataMap.getDataMap().putAll(config);
            PutDataRequest request = dataMap.asPutDataRequest();

            // Store the config
            DataApi.DataItemResult dataItemResult = Wearable.DataApi.putDataItem(client, request).await();

            // Check if data has been successfully stored
            if (!dataItemResult.getStatus().isSuccess()) {
                Log.e("MESSAGE SENDER", "Error sending message to: " + nodes.get(0).getDisplayName());
            }

        }

        client.disconnect();
    }

}
