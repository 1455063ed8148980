/*
 * Hotel booking screen built on ReservationActivity, with a web view, looping video, loading and
 * no-network panels and a spinner. Pages in the web view call back through a JavaScript bridge to
 * hide loading or report an unavailable room. The result starts as RESULT_OK and becomes
 * RESULT_CANCELED only when the alert dialog is closed, which HotelDetailActivity takes as its cue
 * to finish. processFinish receives the refresh task's output and either passes it to launchScr or
 * shows the unavailable-room alert.
 */
package com.taldero.m.hotel.detail;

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

public class HotelReservationActivity extends ReservationActivity implements RefreshScrAsyncResponse {

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_reservation;
    }

    @Override
    protected void findViewsById() {
        super.findViewsById();
        _loadingPanel = findViewById(R.id.loading_panel);
        _videoView = (LoopingVideoView) findViewById(R.id.video);
        _webView = (JavaScriptWebView) findViewById(R.id.web_view);
        _noNetworkPanel = findViewById(R.id.no_network_panel);
        _spinner = findViewById(R.id.wrapper_spinner_scr);
        ProgressBar spinnerScr = (ProgressBar) findViewById(R.id.spinnerScr);
        // Tints the spinner by multiplying its indeterminate drawable with the brand colour.
        Drawable draw = spinnerScr.getIndeterminateDrawable();
        draw.setColorFilter(super.getResources().getColor(R.color.orange_taldero), PorterDuff.Mode.MULTIPLY);
    }

    private class JavaScriptInterface {

        @JavascriptInterface
        public void close() {

            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    hideLoading();
                }
            });
        }

        @JavascriptInterface
        public void roomNotAvailable() {

            // Tracking runs on the calling thread; only the UI work is posted.
            TrackerUtil.sendError("Room Not Available");
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    hideLoading();
                    ViewUtil.showAlertMessage(HotelReservationActivity.this, R.string.room_not_available);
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
        _urlParameters = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity so processFinish receives the refresh task's result.
        _refreshTask.delegate = this;
        final Toolbar toolbar = (Toolbar) findViewById(R.id.appbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setNavigationIcon(LocaleUtil.getInstance().isRTL() ? R.drawable.ic_back_rtl : R.drawable.ic_back);
        }
        // Default result, kept unless onCloseAlertDialog replaces it.
        setResult(RESULT_OK);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return false;
    }

    @Override
    public void onCloseAlertDialog() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void processFinish(String output) {
        if(output != null) {
            // With output present, the inherited back handling runs first, then launchScr receives
            // the output.
            super.onBackPressed();
            launchScr(output);
        } else {
            TrackerUtil.sendError("Room Not Available");
            ViewUtil.showAlertMessage(this, R.string.room_not_available);
        }
    }
}
