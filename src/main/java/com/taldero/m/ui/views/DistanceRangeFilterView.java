/*
 * Range filter over distances as doubles: it binds the base class's min, max and seek bar fields
 * to its layout and formats values through MeasurementFormatter.
 */
package com.taldero.m.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.taldero.m.R;
import com.taldero.m.lib.ui.views.RangeSeekBarView;
import com.taldero.m.lib.ui.views.interfaces.IRangeFilterView;
import com.taldero.m.lib.utils.MeasurementFormatter;

public class DistanceRangeFilterView extends IRangeFilterView<Double> {

    public DistanceRangeFilterView(Context context, AttributeSet attrs) {

        super(context, attrs);
        if (isInEditMode()) {
            return;
        }

        // Outside the layout editor, the starting range is fixed at 0.0 to 5.0 rather than read
        // from any filter.
        updateView(0.0, 5.0);
    }

    @Override
    protected void findViewsById() {
        _maxValueTextView = (TextView)findViewById(R.id.max_value);
        _minValueTextView = (TextView)findViewById(R.id.min_value);
        _rangeSeekBarView = (RangeSeekBarView)findViewById(R.id.range_seek_bar);
    }

    @Override
    protected int getViewResource() {
        return R.layout.view_range_filter_distance;
    }

    @Override
    protected String getFormattedValue(Double value) {
        return MeasurementFormatter.formatDistance(value);
    }
}
