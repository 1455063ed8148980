/*
 * A single-line price label: in the layout editor it shows a sample price string, otherwise it is
 * limited to one line with setFitSize enabled, and updateView formats a price with the given
 * precision and rounding through ViewUtil.
 */
package com.taldero.m.lib.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import com.taldero.m.lib.R;
import com.taldero.m.lib.utils.ViewUtil;

import java.math.RoundingMode;

public class PriceTalderoFontTextView extends TalderoFontTextView {


    public PriceTalderoFontTextView(Context context) {
        this(context, null);
    }

    public PriceTalderoFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) {
            super.setText(R.string.aux_price);
        } else {
            setMaxLines(1);
            setFitSize(true);
        }
    }


    public void updateView(float price, int precission, RoundingMode roundingMode) {
        setText(ViewUtil.createPriceSpannableString(price, precission, roundingMode));
    }
}
