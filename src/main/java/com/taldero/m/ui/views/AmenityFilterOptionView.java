/*
 * One amenity option in a filter: after the base class updates for an amenity, that amenity's
 * filter icon is placed above the text, and a fixed sample icon is shown in the layout editor.
 */
package com.taldero.m.ui.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.taldero.filtering.hotels.AmenityType;
import com.taldero.m.R;
import com.taldero.m.lib.ui.views.interfaces.IAmenityFilterOptionView;
import com.taldero.m.utils.AmenityUtil;

public class AmenityFilterOptionView extends IAmenityFilterOptionView {
    public AmenityFilterOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (isInEditMode()) {
            setAmenityImage(R.drawable.bt_amenity_filter_acondicionado);
        }
    }

    @Override
    public void updateView(AmenityType amenity) {
        super.updateView(amenity);

        setAmenityImage(AmenityUtil.getFilterOptionResource(amenity));
    }

    /**
     * Only the top drawable slot is filled, and the others are cleared with 0; on API 17 and later
     * the relative variant is used so start and end follow the layout direction.
     */
    private void setAmenityImage(int drawableId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            setCompoundDrawablesRelativeWithIntrinsicBounds(0, drawableId, 0, 0);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0);
        }
    }
}
