/*
 * Amenities filter view whose only own behaviour is naming the layout resource for the base
 * amenities filter class.
 */
package com.taldero.m.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import com.taldero.m.R;
import com.taldero.m.lib.ui.views.interfaces.IAmenitiesFilterView;

public class AmenitiesFilterView extends IAmenitiesFilterView {

    public AmenitiesFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getViewResource() {
        return R.layout.view_amenities_filter;
    }


}
