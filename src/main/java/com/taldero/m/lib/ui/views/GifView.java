/*
 * A GifTextView subclass whose only addition is setBckground, which forwards a drawable resource
 * id to setBackgroundResource; the setBackgroundResource override just calls the parent.
 */
package com.taldero.m.lib.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import pl.droidsonroids.gif.GifTextView;

public class GifView extends GifTextView {

    private static final String TAG = "GifView";

    @Override
    public void setBackgroundResource(int resid) { super.setBackgroundResource(resid); }

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet set) {
        super(context, set);
    }

    public GifView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
    }

    public void setBckground(int res)
    {
        setBackgroundResource(res);
    }
}
