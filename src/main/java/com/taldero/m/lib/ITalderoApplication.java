package com.taldero.m.lib;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;

import androidx.multidex.MultiDexApplication;

import com.taldero.generic.model.AppEnvironment;
import com.taldero.generic.model.GenericDateFormater;
import com.taldero.m.lib.account.TalderoAccountManager;
import com.taldero.m.lib.utils.AndroidAppEnvironment;
import com.taldero.m.lib.utils.AndroidSpecificDateFormater;
import com.taldero.m.lib.utils.CurrencyManager;
import com.taldero.m.lib.utils.INotificationFactory;
import com.taldero.m.lib.utils.LocaleManager;
import com.taldero.m.lib.utils.LocaleUtil;
import com.taldero.m.lib.utils.LogUtil;
import com.taldero.m.lib.utils.UserPositionManager;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import siftscience.android.Sift;

/**
 * Application base. It applies the locale, starts analytics, the SDKs and the singletons, and
 * leaves the tracker id, notification factory and app-specific utils to subclasses.
 */
public abstract class ITalderoApplication extends MultiDexApplication {

	/**
	 * Placeholder value that is not read in this class.
	 */
	public static final String CONVERSION_ID = "YOUR_CONVERSION_ID";
	/**
	 * Static so that activities can apply the same locale in their own attachBaseContext.
	 */
	public static LocaleManager localeManager;
	private static ITalderoApplication _instance;
	private static final String TAG = "TalderoApplication";
	private Tracker _tracker;
	private INotificationFactory _notificationFactory;

    /**
     * Returns the Taldero multi dex Application singleton object.
     */
	public static ITalderoApplication getInstance() {
		return _instance;
	}

    /**
     * Initializes the singleton, the trackers, the SDKs and the tools.
     */
	@Override
	public void onCreate() {
		// The order below matters. _instance is set before any tool that may call getInstance, and
		// initUtilsAndTools runs last so it can use the tracker and the notification factory.
		super.onCreate();

		LogUtil.l(true, TAG, "onCreate");

        // Init this singleton
        _instance = this;

		// Inits the Google tracker
		_tracker = GoogleAnalytics.getInstance(this).newTracker(getTrackerResId());

		// Inits the Facebook SDK
		FacebookSdk.sdkInitialize(getApplicationContext());
		// FacebookSdk.sdkInitialize must run before activateApp.
		AppEventsLogger.activateApp(this);

		// Inits the notification factory
		_notificationFactory = getNotificationFactoryInstance();

		// Inits the search manager
		if (SearchManager.getInstance() == null)
			SearchManager.initialize();

		// Inits the utils and tools
		initUtilsAndTools();

		// Inits the Sift services
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksHandler());
	}

    @Override
    protected void attachBaseContext(Context base)
    {
        // attachBaseContext runs before onCreate, so localeManager exists before any activity
        // reads it.
        localeManager = new LocaleManager(base);
        base = localeManager.setLocale(base);
        super.attachBaseContext(base);
        Log.d(TAG, "attachBaseContext");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A system configuration change can reset the locale, so the stored one is applied again.
        localeManager.setLocale(this);
        Log.d(TAG, "onConfigurationChanged: " + newConfig.locale.getLanguage());
    }

    /**
     * Populate the tools and utils.
     */
	private void initUtilsAndTools() {
		// Define the application environment
		if (!AppEnvironment.getInstance().isInitialized()) {
			// The environment is only set up once, and the unit system comes from the Android
			// environment.
			AndroidAppEnvironment aAppEnvironment = new AndroidAppEnvironment(this);
			AppEnvironment.getInstance().setSpecificEnvironment(aAppEnvironment);
			AppEnvironment.getInstance().setImperialUnits(aAppEnvironment.isImperialUnits());
		}

        // Inits other utils
		initUtils();

		// Locale
		LocaleUtil.getInstance().resolveLocale();

		// Currency
		CurrencyManager.getInstance().resolveCurrency();

		// User account
		TalderoAccountManager.createInstance(this);

		// Date formater
		if (!GenericDateFormater.getInstance().isInitialized()) {
			// The date formatter is set only when it is not initialized yet, so a formatter set
			// earlier is kept.
			GenericDateFormater.getInstance().setSpecificFormater(new AndroidSpecificDateFormater());
		}

		// User position manager
		UserPositionManager.getInstance(this);

		// Debuggable
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG);
	}

	public abstract String getDeviceType();

	protected abstract void initUtils();

	public abstract Class<?> getSendAppReviewActivity();

	/**
	 * Returns the GA tracker for analysis.
	 */
	public synchronized Tracker getTracker() {
		return _tracker;
	}

	/**
	 * Returns the notification factory for the push client.
	 */
	public INotificationFactory getNotificationFactory() {
		return _notificationFactory;
	}

	/**
	 * Resource Id for the GA analyzer key.
	 */
	protected abstract int getTrackerResId();

	/**
	 * Creates the notification factory for the push client.
	 */
	protected abstract INotificationFactory getNotificationFactoryInstance();

	/**
	 * Sift services lifecycle callbacks implementation.
	 */
	private final static class ActivityLifecycleCallbacksHandler implements Application.ActivityLifecycleCallbacks {
		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			// A Sift session is opened for every created activity and closed for every destroyed
			// one; resume and pause follow the visible activity.
			Sift.open(activity, new Sift.Config.Builder()
							.withAccountId("YOUR_SIFT_ACCOUNT_ID")
							.withBeaconKey("YOUR_SIFT_BEACON_KEY")
							.build()
			);
			Sift.collect();
		}

		@Override
		public void onActivityStarted(Activity activity) {
		}

		@Override
		public void onActivityResumed(Activity activity) {
			Sift.resume(activity);
		}

		@Override
		public void onActivityPaused(Activity activity) {
			Sift.pause();
		}

		@Override
		public void onActivityStopped(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			Sift.close();
		}
	}

}
