/*
 * Base activity that applies the app locale and tracks network state for every screen.
 * attachBaseContext wraps the context with the application's LocaleManager. onCreate then sets up
 * analytics, registers a connectivity receiver, resolves locale and currency, and inflates the
 * subclass layout. It also records the resolved language, and onStart recreates the activity if
 * that language has since changed. The receiver reports to this activity only between onResume and
 * onPause and is unregistered in onDestroy. Lifecycle callbacks are logged through LogUtil when
 * doLog is true.
 */
package com.taldero.m.lib;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.taldero.m.lib.receivers.NetworkStateReceiver;
import com.taldero.m.lib.services.DestiniafcmListenerService;
import com.taldero.m.lib.ui.views.interfaces.FirebaseEvent;
import com.taldero.m.lib.utils.CurrencyManager;
import com.taldero.m.lib.utils.LocaleUtil;
import com.taldero.m.lib.utils.LogUtil;
import com.taldero.m.lib.utils.RateThisAppHelper;
import com.taldero.m.lib.utils.ViewUtil;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

public abstract class IBaseActivity
        extends AppCompatActivity
        implements NetworkStateReceiver.NetworkStateReceiverListener, FirebaseEvent {

    /**
     * Gates the lifecycle logging below; subclasses set it to true to trace their own lifecycle.
     */
    protected boolean doLog = false;

    /**
     * Replaced by the subclass's simple name in onCreate, so attachBaseContext still logs under
     * this default.
     */
    protected String TAG = "BaseActivity";

    FirebaseAnalytics mFirebaseAnalytics;

    protected abstract int getLayoutResource();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Relies on the static localeManager created in the application's attachBaseContext, which
        // runs before any activity is attached.
        newBase = ITalderoApplication.localeManager.setLocale(newBase);
        super.attachBaseContext(newBase);
        Log.d(TAG, "attachBaseContext");
    }

    /**
     * Log an event for firebase analytics purpose
     *
     * @param event the event to log
     */
    @Override
    public void logEvent(String event) {
        // The event name is both the event and the bundle key; logEvent("search") sends event
        // "search" with {search: "click"}. Works only after onCreate has set mFirebaseAnalytics.
        Bundle bundle = new Bundle();
        bundle.putString(event, "click");
        mFirebaseAnalytics.logEvent(event, bundle);
    }

    /**
     * Subscribes to the notifications topic when enabling, and unsubscribes when disabling.
     */
    public static void setNotification(boolean doEnable) {
        if (doEnable) {
            FirebaseMessaging.getInstance().subscribeToTopic(DestiniafcmListenerService.topic);
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(DestiniafcmListenerService.topic);
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the stored locale to this activity so a system configuration change does not
        // switch its language.
        ITalderoApplication.localeManager.setLocale(this);
        Log.d(TAG, "onConfigurationChanged: " + newConfig.locale.getLanguage());
    }


    /**
     * Registered in onCreate and unregistered in onDestroy; this activity is added as its listener
     * only while resumed.
     */
    private NetworkStateReceiver _networkStateReceiver;
    /**
     * Language resolved at creation, compared in onStart to detect a language change made while
     * this activity was in the background.
     */
    private String _language = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        TAG = getClass().getSimpleName();

        LogUtil.l(doLog, TAG, "onCreate: " + this);

        registerReceiver(_networkStateReceiver = new NetworkStateReceiver(),
                new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));

        // resolveLocale reports whether the language changed; if it did, cached search places are
        // reset.
        boolean languageChanged = LocaleUtil.getInstance().resolveLocale();
        CurrencyManager.getInstance().resolveCurrency();

        if(languageChanged){
            SearchManager.getInstance().resetPlaces();
        }

        setContentView(getLayoutResource());

        _language = LocaleUtil.getInstance().getResolvedLocale().getLanguage();
    }

    @Override
    protected void onStart() {
        LogUtil.l(doLog, TAG, "onStart: " + this);

        // If another screen changed the language since this one was created, the activity is
        // recreated to rebuild its UI in the new language.
        if (!LocaleUtil.getInstance().getResolvedLocale().getLanguage().equals(_language)) {
            LogUtil.l(doLog, TAG, "onStart: " + this + " LANGUAGE PREVIOUSLY CHANGED->RECREATE");
            recreate();
        }
        super.onStart();

        // Each time it starts, the rate-this-app helper is pointed at this activity.
        RateThisAppHelper.getInstance().setController(this);
    }

    @Override
    protected void onStop() {
        LogUtil.l(doLog, TAG, "onStop: " + this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        LogUtil.l(doLog, TAG, "onDestroy: " + this);
        unregisterReceiver(_networkStateReceiver);

        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LogUtil.l(doLog, TAG, "onSaveInstanceState: " + this);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        LogUtil.l(doLog, TAG, "onRestoreInstanceState: " + this);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onRestart() {
        LogUtil.l(doLog, TAG, "onRestart: " + this);
        super.onRestart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.l(doLog, TAG, "onActivityResult: " + this +
                " requestCode=" + requestCode +
                " resultCode=" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        LogUtil.l(doLog, TAG, "onPause: " + this);
        // Detached before pausing so network callbacks, such as the no-network toast, reach only
        // the visible activity.
        _networkStateReceiver.removeListener(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        LogUtil.l(doLog, TAG, "onResume: " + this);
        _networkStateReceiver.addListener(this);
        super.onResume();
    }

    @Override
    public void onNetworkAvailable()
    {
        LogUtil.d(doLog, TAG, "Network is available");
        // When currency display names are still missing, currency resolution is tried again now
        // that the network is back.
        if(CurrencyManager.getInstance().getCurrenciesDisplayName() == null)
        {
            CurrencyManager.getInstance().resolveCurrency();
        }

    }

    @Override
    public void onNetworkUnavailable()
    {
        LogUtil.d(doLog, TAG, "Network is unavailable");
        ViewUtil.showNoNetworkConnectionToast();
    }

}
