/*
 * Range filter over hotel categories as integers: it binds the base class's min, max and seek bar
 * fields to its layout views and shows each value with a trailing star.
 */
package com.taldero.m.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.taldero.filtering.hotels.HotelRangeFilter;
import com.taldero.m.R;
import com.taldero.m.lib.ui.views.RangeSeekBarView;
import com.taldero.m.lib.ui.views.interfaces.IRangeFilterView;

public class CategoryRangeFilterView extends IRangeFilterView<Integer> {
    public CategoryRangeFilterView(Context context, AttributeSet attrs) {

        super(context, attrs);
        if (isInEditMode()) {
            return;
        }

        // Outside the layout editor, the range starts as the full category span defined by
        // HotelRangeFilter.
        updateView(HotelRangeFilter.MIN_CATEGORY, HotelRangeFilter.MAX_CATEGORY);
    }

    @Override
    protected void findViewsById() {
        _maxValueTextView = (TextView)findViewById(R.id.max_value);
        _minValueTextView = (TextView)findViewById(R.id.min_value);
        _rangeSeekBarView = (RangeSeekBarView)findViewById(R.id.range_seek_bar);
    }

    @Override
    protected int getViewResource() {
        return R.layout.view_range_filter_category;
    }

    @Override
    protected String getFormattedValue(Integer value) {
        // A value of 3 is shown as "3*".
        return value.toString() + "*";
    }
}
