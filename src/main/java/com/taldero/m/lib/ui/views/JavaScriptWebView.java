package com.taldero.m.lib.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Web view with JavaScript on, for the booking and cancellation pages.
 */
public class JavaScriptWebView extends WebView {

    public JavaScriptWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set in the constructor used when the view is inflated from a layout, so it holds before
        // any page loads.
        getSettings().setJavaScriptEnabled(true);
    }
}
