/*
 * Shows a cancellation page in a JavaScriptWebView. onCreate applies the current app language
 * through LocaleManager and then loads the URL passed under CANCELLATION_URL, which
 * BookingDetailActivity fills with a hotel's no-login cancellation URL. The page is opened for a
 * result, and returning from it makes the detail screen rebuild itself.
 */
package com.taldero.m.user.bookings.detail;

import android.os.Bundle;
import android.view.View;

import com.taldero.m.PrivateActivity;
import com.taldero.m.R;
import com.taldero.m.lib.ui.views.JavaScriptWebView;
import com.taldero.m.lib.utils.LocaleUtil;
import com.taldero.m.utils.LocaleManager;

public class CancellationActivity extends PrivateActivity {

    /**
     * Extra key for the page URL; onCreate loads it as given.
     */
    public static final String CANCELLATION_URL = "CANCELLATION_URL";

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_cancellation;
    }

    @Override
    protected int getMenuResource() {
        return 0;
    }

    @Override
    protected boolean[] getSettingsEnabledControls() {
        return new boolean[0];
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The language is applied before the page loads.
        LocaleManager.setNewLocale(this, LocaleUtil.getInstance().getLanguageCode(LocaleUtil.getInstance().getCurrentLanguageIndex()));

        JavaScriptWebView webView = (JavaScriptWebView) findViewById(R.id.web_view);
        webView.loadUrl(getIntent().getStringExtra(CANCELLATION_URL));
    }

    @Override
    protected int getAppBarIconResource() {
        return LocaleUtil.getInstance().isRTL() ? R.drawable.ic_back_rtl : R.drawable.ic_back;
    }

    @Override
    protected View getAppBarTitleView() {
        return null;
    }
}
