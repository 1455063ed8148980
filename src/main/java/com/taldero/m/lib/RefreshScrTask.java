/*
 * Resolves a URL by hand through exactly two redirect hops off the UI thread, then passes the last
 * Location header to a callback. Cookies from the first response are kept for the second request,
 * and onPostExecute filters the result before handing it to the delegate.
 */
package com.taldero.m.lib;

import android.os.AsyncTask;

import com.taldero.m.lib.utils.LogUtil;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * AsyncTask that follows two SCR redirects and returns the final location.
 */
public class RefreshScrTask extends AsyncTask<String, Void, String> {

    /**
     * Must be set before the task completes, because onPostExecute calls it without a null check.
     */
    public RefreshScrAsyncResponse delegate = null;

    @Override
    protected String doInBackground(String... urls) {
        HttpURLConnection con = null;
        URL url;
        try
        {
            // Installs a new process-wide default cookie store, so cookies set by the first hop
            // are sent with the second request.
            CookieHandler.setDefault(new CookieManager());
            url = new URL(urls[0]);

            LogUtil.d(true, "RefreshTask", urls[0] + " open");
            con = (HttpURLConnection) url.openConnection();
            // Redirects are not followed, so getHeaderField, which sends the request, returns this
            // hop's own Location header.
            con.setInstanceFollowRedirects(false);

            LogUtil.d(true, "RefreshTask", "Redirect URL: " + con.getHeaderField("Location"));

            LogUtil.d(true, "RefreshTask", con.getHeaderField("Location") + " open");
            url = new URL (con.getHeaderField("Location"));
            con = (HttpURLConnection) url.openConnection();
            con.setInstanceFollowRedirects(false);

            LogUtil.d(true, "RefreshTask", "Redirect URL: " + con.getHeaderField("Location"));

            return con.getHeaderField("Location");
        } catch (MalformedURLException e) {
            // A missing Location header makes the URL parse fail, so the task yields null.
            return null;
        } catch (IOException e) {
            return null;
        } finally {
            if(con != null) {
                con.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        LogUtil.d(true, "RefreshTask", "Final SCR Url: " + result);

        String finalUrl = null;
        // Only results on the reservation host prefix get through; any other result, including a
        // failed hop, is delivered as null.
        if (result != null && result.startsWith("https://res.travel.example")) {
            finalUrl = result;
        }

        delegate.processFinish(finalUrl);
    }
}
