/*
 * Callback fired on the UI thread after a successful synchronization.
 */
package com.taldero.m.lib.wear.fetcher;

public interface WearDataSynchronizationFinishedListener {
    void onDataSynchronizationFinished();
}
