/*
 * Static helpers that reach the application context for package data, screen size in dp, network
 * state and map support. isGoogleMapsAvailable computes its answer once and caches it in a static
 * field for the life of the process.
 */
package com.taldero.m.lib.utils;

import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import com.taldero.generic.model.AppEnvironment;
import com.taldero.m.lib.ITalderoApplication;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class ContextUtil {

    private static Boolean _googleMapsAvailable = null;

    public static Context getAppContext() {
        return ITalderoApplication.getInstance().getApplicationContext();
    }

    public static String getPackageName() {
        return getAppContext().getPackageName();
    }

    public static boolean isOnline() {
        // The result is offline also when the app environment is not yet initialized, and any
        // false result shows the no-network toast.
        boolean online = AppEnvironment.getInstance().isInitialized() && AppEnvironment.getInstance().isOnline();
        if(!online) {
            ViewUtil.showNoNetworkConnectionToast();
        }
        return online;
    }

    public static boolean isGoogleMapsAvailable() {
        if (_googleMapsAvailable == null) {
            _googleMapsAvailable = (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getAppContext()) == ConnectionResult.SUCCESS) &&
                                   getGLVersion() >= 2;
        }

        return _googleMapsAvailable;
    }

    private static int getGLVersion() {
        final int VERSION_1 = 1;
        FeatureInfo[] info = getAppContext().getPackageManager().getSystemAvailableFeatures();
        if (info != null && info.length > 0) {
            for (FeatureInfo config : info) {
                if (config.name == null) {
                    // The feature entry with no name carries the OpenGL ES version, with the major
                    // version in the upper 16 bits: 0x00020000 gives 2, and an undefined version
                    // counts as 1.
                    return config.reqGlEsVersion != FeatureInfo.GL_ES_VERSION_UNDEFINED ? ((config.reqGlEsVersion & 0xffff0000) >> 16) : VERSION_1;
                }
            }
        }

        return VERSION_1;
    }

    public static float getWidthDp() {
        DisplayMetrics metrics = getAppContext().getResources().getDisplayMetrics();
        // Pixels are divided by density; for example, 1080 px at density 3.0 gives 360 dp.
        return metrics.widthPixels / metrics.density;
    }

    public static float getHeightDp() {
        DisplayMetrics metrics = getAppContext().getResources().getDisplayMetrics();
        return metrics.heightPixels / metrics.density;
    }

    public static int getApkVersion() {
        // -1 is returned when the package cannot be found.
        int apkVersion = -1;

        try {
            PackageInfo pinfo = getAppContext().getPackageManager().getPackageInfo(getPackageName(), 0);
            apkVersion = pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // package not found: keep -1
        }

        return apkVersion;
    }
}
