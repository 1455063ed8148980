/*
 * Loads the booking web page for the flight options chosen on the results screen.
 * buildUrlParameters turns the option and passenger extras into query parameters, and
 * findViewsById fills the base class's view fields from this screen's layout. The page's script
 * can call close to hide the loading view. The refresh task reports its result through
 * processFinish, which either opens the page it found or shows an alert.
 */
package com.taldero.m.flight;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.taldero.m.R;
import com.taldero.m.lib.RefreshScrAsyncResponse;
import com.taldero.m.lib.ReservationActivity;
import com.taldero.m.lib.ui.views.JavaScriptWebView;
import com.taldero.m.lib.ui.views.LoopingVideoView;
import com.taldero.m.lib.utils.LocaleUtil;
import com.taldero.m.lib.utils.TrackerUtil;
import com.taldero.m.lib.utils.ViewUtil;

/**
 * Booking web page for the chosen flight options: the availability's booking URL with the
 * outbound and return options and the numbers of adults and children.
 */
public class FlightReservationActivity extends ReservationActivity implements RefreshScrAsyncResponse {

    /**
     * Intent extras with the chosen option ids (no return option for one way) and the passenger
     * numbers.
     */
    public static final String OUTBOUND_OPTION = "OUTBOUND_OPTION";
    /**
     * Absent for a one-way trip, so getStringExtra returns null and buildUrlParameters leaves the
     * return parameter out.
     */
    public static final String RETURN_OPTION = "RETURN_OPTION";
    public static final String ADULTS = "ADULTS";
    public static final String CHILDREN = "CHILDREN";

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_reservation;
    }

    @Override
    protected void findViewsById() {
        super.findViewsById();
        // These fields are declared in the base class; this layout supplies the views behind them.
        _loadingPanel = findViewById(R.id.loading_panel);
        _videoView = (LoopingVideoView) findViewById(R.id.video);
        _webView = (JavaScriptWebView) findViewById(R.id.web_view);
        _noNetworkPanel = findViewById(R.id.no_network_panel);
        _spinner = findViewById(R.id.wrapper_spinner_scr);
        ProgressBar spinnerScr = (ProgressBar) findViewById(R.id.spinnerScr);
        Drawable draw = spinnerScr.getIndeterminateDrawable();
        // Tints the indeterminate spinner by multiplying its drawable with the app's orange
        // colour.
        draw.setColorFilter(super.getResources().getColor(R.color.orange_taldero), PorterDuff.Mode.MULTIPLY);
    }

    private class JavaScriptInterface {

        @JavascriptInterface
        public void close() {
            // Bridge calls from the page arrive on a WebView background thread, so the view change
            // is posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                }
            });
        }
    }

    @Override
    protected Object getJavascriptInterface() {
        return new JavaScriptInterface();
    }

    @Override
    protected void buildUrlParameters() {
        // For example, outbound A1, return R2, 2 adults and 0 children give
        // "&outbound_option=A1&return_option=R2&adults=2&children=0".
        _urlParameters = "&outbound_option=" + getIntent().getStringExtra(OUTBOUND_OPTION);
        String returnOption = getIntent().getStringExtra(RETURN_OPTION);
        if (returnOption != null) {
            _urlParameters += "&return_option=" + returnOption;
        }
        _urlParameters += "&adults=" + getIntent().getStringExtra(ADULTS);
        _urlParameters += "&children=" + getIntent().getStringExtra(CHILDREN);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate so the refresh task's result reaches processFinish on this
        // screen.
        _refreshTask.delegate = this;
        final Toolbar toolbar = (Toolbar) findViewById(R.id.appbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            // The back arrow is mirrored for right-to-left locales, matching the results screen.
            toolbar.setNavigationIcon(LocaleUtil.getInstance().isRTL() ? R.drawable.ic_back_rtl : R.drawable.ic_back);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        // Menu items other than home are reported as unhandled, and the base class's handling is
        // not called.
        return false;
    }

    @Override
    public void onCloseAlertDialog() {
        // Closing the alert also leaves the booking page.
        finish();
    }

    @Override
    public void processFinish(String output) {
        // A result closes this page and opens the booking page found; without one the flights
        // can no longer be booked.
        if (output != null) {
            super.onBackPressed();
            launchScr(output);
        } else {
            // The failure is tracked before the user sees the alert.
            TrackerUtil.sendError("Flight Not Available");
            ViewUtil.showAlertMessage(this, R.string.unable_to_complete_request_please_retry_later);
        }
    }
}
