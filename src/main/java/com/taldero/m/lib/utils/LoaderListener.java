/*
 * Callback pair for a load starting and then ending with success or failure.
 */
package com.taldero.m.lib.utils;

/**
 * Interface definition
 */
public interface LoaderListener {

    void onLoadStarted();

    void onLoadFinished(boolean success);
}
