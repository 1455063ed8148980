/*
 * Runs a phone-side sync as a background task. It checks that a fixed app package is present, logs
 * in to an account service, fetches and parses the user's services, then connects a Wearable
 * client and, once connected, ships the service list to the watch. Each step is published as a
 * STEP_ code that reveals the matching view from setViews. The final STATUS_ code either calls the
 * finish listener or restores the form with a toast. Call setCredentials and setViews before
 * execute, since the background work and the UI callbacks read those fields.
 */
package com.taldero.m.lib.wear.fetcher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.taldero.downloader.MyAccountApiQuery;
import com.taldero.m.lib.wear.connector.MessageSender;
import com.taldero.m.lib.wear.model.IService;
import com.taldero.m.lib.wear.parser.ServicesParser;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.Wearable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class WearDataSynchronize extends AsyncTask<Void, Integer, Integer> implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Result codes returned by doInBackground and handled in onPostExecute's switch.
     */
    private static final int STATUS_OK = 1;
    private static final int STATUS_LOGIN_ERROR = 2;
    private static final int STATUS_SERVICES_ERROR = 3;
    private static final int STATUS_DEVICE_ERROR = 4;
    private static final int STATUS_WEAR_APP_ERROR = 5;

    /**
     * Keys of the stepViews map, published in the order the work reaches them, not in numeric
     * order: 5, 6, 1, 2, then 3 and 4 on success.
     */
    public static final int STEP_LOGIN = 1;
    public static final int STEP_SERVICES = 2;
    public static final int STEP_SYNCHRONIZE = 3;
    public static final int STEP_FINISHED = 4;
    public static final int STEP_CONNECTED_DEVICES = 5;
    public static final int STEP_WEAR_APP = 6;

    private GoogleApiClient client;
    /**
     * Filled by fetchServices on the worker thread and read later in onConnected, which runs only
     * after a successful fetch.
     */
    private List<IService> services = null;
    private Context context;
    private String email;
    private String password;

    private WearDataSynchronizationFinishedListener onFinishCallback;
    private Map<Integer, View> stepViews;
    private View form;
    private View stepList;

    public WearDataSynchronize(Context mContext) {
        context = mContext;
    }

    public void setCredentials(String mEmail, String mPassword) {
        email = mEmail;
        password = mPassword;
    }

    public void setOnFinishedListener(WearDataSynchronizationFinishedListener callback) {
        onFinishCallback = callback;
    }

    public void setViews(View mForm, View mStepList, Map<Integer, View> mStepViews) {
        form = mForm;
        stepList = mStepList;
        stepViews = mStepViews;
    }

    /**
     * Registers this object for both connection callbacks but does not connect;
     * connectToWearDevice does that.
     */
    private void initializeGoogleApiClient() {
        client = new GoogleApiClient.Builder(context)
                .addApi(Wearable.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    private int fetchServices() {
        int status = STATUS_OK;
        publishProgress(STEP_LOGIN);
        try {
            MyAccountApiQuery query = new MyAccountApiQuery();
            // A null token means the login was refused and is reported as STATUS_LOGIN_ERROR.
            String token = query.login(email, password);

            if (token != null) {
                token = getRealAuthToken(token);

                publishProgress(STEP_SERVICES);
                JSONArray services = query.getServices(token);
                if (services != null) {
                    ServicesParser parser = new ServicesParser(context);
                    this.services = parser.parse(services);
                } else {
                    status = STATUS_SERVICES_ERROR;
                }
            } else {
                status = STATUS_LOGIN_ERROR;
            }
        } catch (Exception e) {
            // Any exception, including one thrown during login, is reported as a services error,
            // not a login error.
            status = STATUS_SERVICES_ERROR;
            e.printStackTrace();
        }
        return status;
    }

    private void connectToWearDevice() {
        client.connect();
    }

    private boolean isWearAppInstalled() {
        boolean isInstalled = false;

        try {
            PackageManager pm = context.getPackageManager();
            // Throws NameNotFoundException when the package is absent, which leaves isInstalled
            // false.
            ApplicationInfo appInfo = pm.getApplicationInfo("com.taldero.m", 0);

            Intent i = new Intent();
            i.setPackage(appInfo.packageName);
            List<ResolveInfo> apps = pm.queryIntentActivities(i, 0);

            // Counts as installed with at least one activity.
            if (apps.size() > 0) {
                isInstalled = true;
            }

        } catch (android.content.pm.PackageManager.NameNotFoundException ex) {
            // Package not present: report as not installed
        }

        return isInstalled;
    }

    /**
     * Serializes the object with Java serialization and wraps the bytes in an Asset; every
     * reachable object must be Serializable, which IService guarantees for the list elements.
     */
    private Asset objectToAsset(Object data) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(baos);
        out.writeObject(data);

        Asset asset = Asset.createFromBytes(baos.toByteArray());
        out.close();
        return asset;
    }

    @Override
    public void onConnected(Bundle bundle) {
        try {
            Asset asset = objectToAsset(services);
            MessageSender ms = new MessageSender(client, MessageSender.DATA_LOAD, null, asset);

            // MessageSender blocks on await, which must not run on the main thread where
            // connection callbacks arrive, so it gets its own thread.
            new Thread(ms).start();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.e("PHONE CONNECTION", "Connection suspended");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.e("PHONE CONNECTION", "Connection failed");
    }

    /**
     * Builds the "token:" form with an empty part after the colon, e.g. "abc" becomes "abc:" and
     * then "YWJjOg==", with no line breaks.
     */
    private String getRealAuthToken(String token) {
        String auth = token + ":";
        return Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP);
    }

    @Override
    protected void onPostExecute(Integer status) {

        try {

            // Little wait
            Thread.sleep(1500);

            // Runs on the UI thread after the 1500 ms pause; only STATUS_OK reaches the finish
            // listener.
            switch (status) {
                case STATUS_OK:
                    if (onFinishCallback != null) {
                        onFinishCallback.onDataSynchronizationFinished();
                    }
                    break;
                case STATUS_LOGIN_ERROR:
                    showErrorMessage("Invalid user or password");
                    break;
                case STATUS_SERVICES_ERROR:
                    showErrorMessage("There was a problem retrieving services");
                    break;
                case STATUS_DEVICE_ERROR:
                    showErrorMessage("Not Android Wear device detected");
                    break;
                case STATUS_WEAR_APP_ERROR:
                    showErrorMessage("Taldero Android Wear App not installed");
                    break;
            }
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Requires setViews to have been called, since form, stepList and stepViews are used without
     * null checks.
     */
    private void showErrorMessage(String message) {
        form.setVisibility(View.VISIBLE);
        hideStepViews();
        stepList.setVisibility(View.INVISIBLE);
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    private void hideStepViews() {
        int size = stepViews.size();
        // The STEP_ keys run from 1 to size with one view per step.
        for (int i = 1; i <= size; i++) {
            if (stepViews.get(i) != null) {
                stepViews.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        if (stepViews != null) {
            // progress[0] is a STEP_ key, so the map needs a view for every step that is
            // published.
            stepViews.get(progress[0]).setVisibility(View.VISIBLE);
        } else {
            Log.e("STEP VIEWS NULL", String.valueOf(stepViews));
        }
    }

    @Override
    protected Integer doInBackground(Void... voids) {

        publishProgress(STEP_CONNECTED_DEVICES);
        initializeGoogleApiClient();
        publishProgress(STEP_WEAR_APP);

        int status;

        // Login and fetching are skipped entirely when the app check fails.
        status = (isWearAppInstalled()) ? fetchServices() : STATUS_WEAR_APP_ERROR;

        if (status == STATUS_OK) {
            publishProgress(STEP_SYNCHRONIZE);
            // connect returns at once and the data is sent later in onConnected, so STEP_FINISHED
            // and STATUS_OK are reported before the item is written; send failures are only
            // logged.
            connectToWearDevice();
            publishProgress(STEP_FINISHED);
        }

        return status;
    }
}
