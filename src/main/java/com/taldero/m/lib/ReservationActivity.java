/*
 * Base screen for a reservation flow that turns a URL passed in the intent into a final SCR
 * address and shows reservation content in a web view. In onCreate, a subclass first builds the
 * URL parameters and supplies the JavaScript bridge. The mobile flag, the currency, and the
 * tracking ids are then added, and the result is handed to RefreshScrTask to resolve. The _loading
 * flag links the loading state to network-loss and configuration handling. A Chrome custom tab is
 * prepared at creation so launchScr can open a resolved address outside the web view.
 */
package com.taldero.m.lib;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldero.m.lib.ui.views.JavaScriptWebView;
import com.taldero.m.lib.ui.views.LoopingVideoView;
import com.taldero.m.lib.utils.CurrencyManager;
import com.taldero.m.lib.utils.DeviceUtil;
import com.taldero.m.lib.utils.IResourcesUtil;
import com.taldero.m.lib.utils.LogUtil;
import com.taldero.m.lib.utils.TrackerUtil;
import com.taldero.m.lib.utils.ViewUtil;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;

public abstract class ReservationActivity extends IBaseActivity implements ViewUtil.AlertDialogListener
{
    // ------------------------------------------------------------------------
    // Constants
    // ------------------------------------------------------------------------

    public static String URL = "URL";

    /**
     * 90 * 1000 milliseconds, which is 90 seconds.
     */
    protected static int SCR_CONN_TIMEOUT = 90 * 1000;

    // ------------------------------------------------------------------------
    // Internal objects
    // ------------------------------------------------------------------------

    protected String _url;
    /**
     * Filled by buildUrlParameters; loadSCR then appends to it with +=, so a null value would be
     * joined as the text null.
     */
    protected String _urlParameters;

    protected String _currencyCode;
    /**
     * True from creation until hideLoading; chooses how network loss is handled and whether the
     * spinner is re-shown on configuration change.
     */
    protected boolean _loading;

    protected View _loadingPanel;
    protected View _spinner;
    protected LoopingVideoView _videoView;

    protected JavaScriptWebView _webView;
    protected ImageView _webViewButton;
    protected TextView _webViewUrl;

    protected View _noNetworkPanel;

    protected RefreshScrTask _refreshTask;


    protected ChromeCustomTab _cct;


    protected abstract void buildUrlParameters();

    protected abstract Object getJavascriptInterface();


    // ------------------------------------------------------------------------
    // Overriden methods
    // ------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // An AsyncTask runs only once, so a new task is created for each activity instance and
        // loadSCR executes it a single time.
        _refreshTask = new RefreshScrTask();
        _loading = true;

        Intent intent = getIntent();
        _url = intent.getStringExtra(URL);

        // Currency Code
        CurrencyManager currencyManager = CurrencyManager.getInstance();
        _currencyCode = currencyManager.getLocalCurrencyCode();


        // Only the URL text and back button are found in the base method; _spinner, _webView,
        // _noNetworkPanel and _loadingPanel must be assigned by an override before the next lines
        // use them.
        findViewsById();

        // Ensure the NoNetwork panel is hidden and the LoadingSpinner is shown
        ViewUtil.setVisible(_noNetworkPanel, false);
        showSpinner();

        // Expose the native interface to the JS of the web view
        _webView.addJavascriptInterface(getJavascriptInterface(), "Android");

        // The custom tab is created with the site's base address and mayLaunch is called before
        // any SCR URL is known.
        _cct = new ChromeCustomTab(this,"https://travel.example");
        _cct.mayLaunch();
        configWebViewToolBar();
        // Load the SCR
        loadSCR();
    }

    private void configWebViewToolBar() {
        // Replaces the web view's client so each page start updates the URL label from
        // mustShowUrl.
        _webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if(mustShowUrl(url)){
                    _webViewUrl.setText(url);
                    _webViewUrl.setVisibility(View.VISIBLE);
                } else {
                    _webViewUrl.setText(null);
                    _webViewUrl.setVisibility(View.INVISIBLE);
                }
            }
        });
        _webViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.equals(_webViewButton)) {
                    if (_webView.canGoBack()) {
                        _webView.goBack();
                    }else {
                        // Uses the base class's back handling directly, since web history was
                        // already checked just above.
                        ReservationActivity.super.onBackPressed();
                    }
                }
            }
        });
    }

    // The URL is shown only for hosts outside the own domain
    private boolean mustShowUrl(String url) {
        boolean mustShowUrl;
        try {
            URI uri = new URI(url);
            String host = uri.getHost();
            // A URI without host (e.g. "about:blank") is not shown.
            mustShowUrl = host != null && !host.contains("travel.example");
        } catch (URISyntaxException e) {
            return false;
        }
        return mustShowUrl;
    }

    @Override
    public void onNetworkUnavailable()
    {
        if (_loading)
        {
            // While still loading, a network loss swaps the web view for the no-network panel
            // instead of using the base handling.
            showUnableToSearch();
        }
        else
        {
            super.onNetworkUnavailable();
        }
    }

    @Override
    public void onBackPressed()
    {
        if (_webView.canGoBack()) {
            _webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config)
    {
        // Ensure the loading panel is visible with current locale
        if (_loading)
        {
            // Shown before the base call so the loading panel is visible with the current locale.
            showSpinner();
        }

        // Apply rotation or locale change
        super.onConfigurationChanged(config);
    }


    // ------------------------------------------------------------------------
    // Internal methods
    // ------------------------------------------------------------------------

    private void startVideo()
    {
        IResourcesUtil resourcesUtil = IResourcesUtil.getInstance();
        Uri videoReservation = resourcesUtil.getVideoReservationUri();

        _videoView.initVideo(videoReservation);
    }

    private void showSpinner()
    {
        _spinner.setVisibility(View.VISIBLE);
    }

    private void hideSpinner()
    {
        _spinner.setVisibility(View.INVISIBLE);
    }

    private void stopVideo()
    {
        _videoView.stopPlayback();
    }

    private void showUnableToSearch()
    {
        // Turns off loading first, so a later network loss goes to the base handler; the web view
        // is stopped and kept hidden.
        hideLoading();
        hideSpinner();
        _webView.stopLoading();

        ViewUtil.setVisible(_webView, false);
        ViewUtil.setVisible(_noNetworkPanel, true);
    }

    protected void hideLoading() {
        _loading = false;
        // Hides the web view together with the loading panel.
        _loadingPanel.setVisibility(View.GONE);
        _webView.setVisibility(View.GONE);
    }

    // ------------------------------------------------------------------------
    // Internal methods
    // ------------------------------------------------------------------------

    private void loadSCR()
    {
        // Add the SCR URL params constant to the params optionally sent on the intent
        buildUrlParameters();

        // Mark the request as coming from the mobile version
        _urlParameters += "&mobile_version=1";

        // Add to the SCR URL the currency code
        if (_currencyCode != null)
            _urlParameters += "&currency_code=" + _currencyCode;

        // Append the tracking params and the encoded parameters to the SCR URL
        try {
            // Obtain Google Analytics cid
            String[] phrases = _url.split("&url=");
            // Runs only when "&url=" occurs exactly once: "A&url=B" becomes
            // "A&cid=C&device_id=D&url=B", which puts the tracking ids before the nested url
            // value.
            if (phrases.length == 2) {
                String params = "&cid=" + TrackerUtil.getClientId() +
                        "&device_id=" + DeviceUtil.getID(this);
                _url = phrases[0] + params + "&url=" + phrases[1];
            }
            // Encoding makes the parameters part of the trailing url= value: "&mobile_version=1"
            // is appended as "%26mobile_version%3D1".
            _url += URLEncoder.encode(_urlParameters, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // If encoding fails, _url keeps the tracking ids but has no parameters appended.
            LogUtil.e(true, TAG, e.getMessage());
        }

        LogUtil.d(true, TAG, "FINAL SCR URL: " + _url);
        // The resolved address arrives through the task's delegate, which onCreate does not set.
        _refreshTask.execute(_url);
    }

    protected void findViewsById()
    {
        // Subclasses that override this must still find these two views, because
        // configWebViewToolBar uses them.
        _webViewUrl = (TextView) findViewById(R.id.web_view_url_text);
        _webViewButton = (ImageView) findViewById(R.id.web_view_back_button);
    }

    protected void launchScr(String scrUrl){
        // Opens the given address in the custom tab rather than in the embedded web view.
        _cct.setUrl(scrUrl);
        _cct.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds the custom tab service after the base teardown.
        _cct.unbindCustomTabsService();
    }
}
