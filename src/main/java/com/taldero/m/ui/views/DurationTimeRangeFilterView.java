package com.taldero.m.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import com.taldero.m.R;
import com.taldero.m.lib.utils.DateFormater;

/**
 * A range time view for Duration, like the TimeRangeFilterView but it doesn't show the "Values" label
 */
public class DurationTimeRangeFilterView extends TimeRangeFilterView {

    public DurationTimeRangeFilterView (Context context) {
        this (context, null);
    }

    public DurationTimeRangeFilterView (Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode()) {
            return;
        }

        // Skipped in preview mode; at run time values_label must exist in the inherited layout.
        findViewById(R.id.values_label).setVisibility(GONE);
    }

    @Override
    protected String getFormattedValue(Integer value) {
        // The value is a number of seconds, formatted as a duration.
        return DateFormater.secondsToDuration(value);
    }
}
