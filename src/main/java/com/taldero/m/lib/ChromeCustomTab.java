/*
 * Wraps a Custom Tabs connection for one activity and URL so a page can be opened in a browser tab
 * styled like the app. The constructor starts binding to the service. Until the service connects,
 * warmup() and mayLaunch() only record their request in a flag, and onCustomTabsServiceConnected
 * replays it. A session is created lazily from the connected client. show() builds the tab intent
 * with the orange toolbar and slide animations, and unbindCustomTabsService() releases the
 * connection and drops the client and session.
 */
package com.taldero.m.lib;

import android.app.Activity;
import android.content.ComponentName;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.browser.customtabs.CustomTabsCallback;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

import java.lang.ref.WeakReference;

public class ChromeCustomTab
{
    /**
     * Package passed to the bind call; if that package cannot be bound, the connection is
     * discarded and no client ever arrives.
     */
    private static final String CUSTOM_TAB_PACKAGE_NAME = "com.android.chrome";

    private CustomTabsClient client;
    private CustomTabsSession customTabsSession;
    private CustomTabsServiceConnection connection;

    /**
     * Set when warmup or a prefetch is asked for before the client exists; read and cleared once
     * the service connects.
     */
    private boolean warmupWhenReady = false;
    private boolean mayLaunchWhenReady = false;

    private Activity activity = null;
    private String url = null;

    public ChromeCustomTab(Activity activity, String url)
    {
        WeakReference<Activity> activityWeakReference = new WeakReference<>(activity);
        this.activity = activityWeakReference.get();
        this.url = url;
        bindCustomTabsService();
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    private void warmup()
    {
        if (client != null) {
            warmupWhenReady = false;
            client.warmup(0);
        } else {
            warmupWhenReady = true;
        }
    }

    /**
     * Hints the URL to the browser for prefetching; the session is fetched first but only used
     * when a client exists, otherwise the request is deferred to the connection callback.
     */
    public void mayLaunch()
    {
        CustomTabsSession session = getSession();
        if (client != null) {
            mayLaunchWhenReady = false;
            session.mayLaunchUrl(Uri.parse(url), null, null);
        } else {
            mayLaunchWhenReady = true;
        }
    }

    public void show()
    {
        if (activity.isDestroyed()) return;

        // While the service is not connected getSession returns null, so the tab is built without
        // a session.
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder(getSession());
        builder.setToolbarColor(activity.getResources().getColor(R.color.orange_taldero)).setShowTitle(true);
        builder.setStartAnimations(activity, R.anim.enter_from_right_fast, R.anim.exit_out_left_fast);
        builder.setExitAnimations(activity, R.anim.enter_from_left_fast, R.anim.exit_out_right_fast);

        CustomTabsIntent customTabsIntent = builder.build();
        if (this.url != null && !activity.isDestroyed()) {
            customTabsIntent.launchUrl(activity, Uri.parse(this.url));
        }
    }

    /**
     * Keeps at most one session per connected client; with no client the cached session is
     * dropped, so a later reconnection creates a fresh one.
     */
    private CustomTabsSession getSession()
    {
        if (client == null) {
            customTabsSession = null;
        } else if (customTabsSession == null) {
            customTabsSession = client.newSession(new CustomTabsCallback() {
                @Override
                public void onNavigationEvent(int navigationEvent, Bundle extras) {
                    Log.w("CustomTabs", "onNavigationEvent: Code = " + navigationEvent);
                }
            });
        }
        return customTabsSession;
    }

    private void bindCustomTabsService()
    {
        if (client != null) return;

        connection = new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(ComponentName componentName, CustomTabsClient customTabsClient) {
                // The client is stored before the deferred calls run, so warmup and mayLaunch take
                // their connected branch and clear their flags.
                client = customTabsClient;

                if (warmupWhenReady) {
                    warmup();
                }
                if (mayLaunchWhenReady) {
                    mayLaunch();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // With the client gone, the next getSession call also discards the old session.
                client = null;
            }
        };

        boolean result = CustomTabsClient.bindCustomTabsService(activity, CUSTOM_TAB_PACKAGE_NAME, connection);
        // A failed bind leaves connection null, which makes unbindCustomTabsService return without
        // unbinding.
        if (!result) {
            connection = null;
        }
    }

    public void unbindCustomTabsService()
    {
        if (connection == null) return;

        // After unbinding, client and session are cleared, so a later show() opens the tab without
        // a session.
        activity.unbindService(connection);
        client = null;
        customTabsSession = null;
    }
}
