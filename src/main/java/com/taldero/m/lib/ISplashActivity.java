package com.taldero.m.lib;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.taldero.downloader.DeviceRegisterer;
import com.taldero.generic.model.AppEnvironment;
import com.taldero.generic.model.HttpErrorException;
import com.taldero.m.lib.utils.ContextUtil;
import com.taldero.m.lib.utils.DeviceUtil;
import com.taldero.m.lib.utils.PreferencesUtil;
import com.taldero.m.lib.utils.TrackerUtil;
import com.google.ads.conversiontracking.AdWordsConversionReporter;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;

/**
 * Abstract class for the Splash screen.
 */
public abstract class ISplashActivity extends IBaseActivity
{
    // ------------------------------------------------------------------------
    // Constants
    // ------------------------------------------------------------------------

    // Splash screen timer
    private static final int SPLASH_DISPLAY_LENGTH = 1000;
    private static final String CONVERSION_ID = "YOUR_CONVERSION_ID";

    // ------------------------------------------------------------------------
    // Internal objects
    // ------------------------------------------------------------------------

    // This counter tracks the different services being initialized
    // When it hits 0, the home activity will be launched
    private AtomicInteger _workCounter;

    private final Handler _mainHandler = new Handler(Looper.getMainLooper());
    private ConversionRegisterTask _task;

    private class ConversionRegisterTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected Void doInBackground(Void... voids)
        {
            // A missing preference reads as "-1", which makes any real version count as newer
            // below.
            int prevApk = Integer.valueOf(PreferencesUtil.readPref(PreferencesUtil.PreferenceKey.CONVERSION_APK_VERSION_CODE, "-1"));
            int curApk = ContextUtil.getApkVersion();

            // Register the device with the back end until a registration succeeds
            if (PreferencesUtil.readPref(PreferencesUtil.PreferenceKey.DEVICE_REGISTRATION_APK_VERSION_CODE, null) == null)
            {
                // Stays false when registration throws, so a failed attempt leaves nothing saved
                // and the next start tries again.
                boolean completed = false;
                try
                {
                    completed = DeviceRegisterer.register(DeviceUtil.getID(ISplashActivity.this));
                }
                catch (JSONException | IOException | HttpErrorException e)
                {
                    e.printStackTrace();
                }

                if (completed)
                {
                    PreferencesUtil.savePref(
                            PreferencesUtil.PreferenceKey.DEVICE_REGISTRATION_APK_VERSION_CODE,
                            String.valueOf(curApk));
                }
            }

            // Report the conversion to Google (for both install and update)
            if (curApk > prevApk)
            {
                // Runs on both install (-1 to any version) and update, e.g. stored 41 and current
                // 42 reports once and then stores 42.
                AdWordsConversionReporter.reportWithConversionId(
                        ISplashActivity.this,
                        CONVERSION_ID,
                        "YOUR_CONVERSION_LABEL",
                        "0.00",
                        true);

                // Saved after reporting so the same version is never reported twice.
                PreferencesUtil.savePref(
                        PreferencesUtil.PreferenceKey.CONVERSION_APK_VERSION_CODE,
                        String.valueOf(curApk));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            // Runs on the main thread and counts down one of the two work units, whatever the
            // outcome of doInBackground.
            onWorkFinished();
        }
    }

    // ------------------------------------------------------------------------
    // Abstract methods
    // ------------------------------------------------------------------------

    // Child splash screen must specify which class is the home activity
    protected abstract Class getHomeActivityClass();


    // ------------------------------------------------------------------------
    // Overriden methods
    // ------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The counter must exist before the delayed runnable or the task can call onWorkFinished.
        super.onCreate(savedInstanceState);

        // One unit for the minimum display time, one for the conversion tracking
        _workCounter = new AtomicInteger(2);

        // Tracking
        TrackerUtil.sendAction("Initializing all app services");

        // Wait a minimum amount of time
        // Holds one work unit, so home is never opened before one second even if the task ends
        // first.
        _mainHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                onWorkFinished();
            }
        }, SPLASH_DISPLAY_LENGTH);

        //--- Do Conversion Tracking
        _task = new ConversionRegisterTask();
        // Holds the second work unit; home waits for this task too, however long it takes.
        _task.execute();
    }

    @Override
    protected void onDestroy()
    {
        // A splash that is left or recreated opens no home: its timer and task no longer count down.
        _mainHandler.removeCallbacksAndMessages(null);
        _task.cancel(false);
        super.onDestroy();
    }


    // ------------------------------------------------------------------------
    // Internal methods
    // ------------------------------------------------------------------------

    // Called when one of the services completes its initialization
    protected void onWorkFinished()
    {
        // Atomic decrement lets the timer and the task finish in either order; only the call that
        // reaches 0 navigates.
        int serviceCount = _workCounter.decrementAndGet();
        if (serviceCount == 0)
        {
            goToHomeActivity();
        }
    }

    private void goToHomeActivity()
    {
        // The subclass decides the destination; a null class would fail here.
        Intent intent = new Intent(this, getHomeActivityClass());
        startActivity(intent);
        if(AppEnvironment.getInstance().isRTL()){
            // Slide direction is mirrored for right-to-left layouts.
            overridePendingTransition(R.anim.enter_from_right, R.anim.exit_out_left);
        } else {
            overridePendingTransition(R.anim.enter_from_left, R.anim.exit_out_right);
        }
        // Removing the splash from the back stack means back from home leaves the app.
        finish(); // Destroy the Splash screen (back button will exit the app)
    }



}
