package com.taldero.m.lib;

/**
 * Callback used for response retrieving.
 */
public interface RefreshScrAsyncResponse
{
    /**
     * Receives the validated final URL, or null when none was obtained.
     */
    void processFinish(String output);
}
