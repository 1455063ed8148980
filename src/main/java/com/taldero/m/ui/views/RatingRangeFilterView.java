/*
 * A rating range filter over integers that binds a seek bar and min and max labels. It starts with
 * the range 0 to 5, and values are shown as plain digits.
 */
package com.taldero.m.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.taldero.m.R;
import com.taldero.m.lib.ui.views.RangeSeekBarView;
import com.taldero.m.lib.ui.views.interfaces.IRangeFilterView;

public class RatingRangeFilterView extends IRangeFilterView<Integer> {

	public RatingRangeFilterView(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (isInEditMode()) {
			return;
		}

		// The initial range is 0 to 5 and is skipped in the layout editor.
		updateView(0, 5);
	}

	@Override
	protected int getViewResource() {
		return R.layout.view_range_filter_rating;
	}

	@Override
	protected void findViewsById() {
		_maxValueTextView = (TextView) findViewById(R.id.max_value);
		_minValueTextView = (TextView) findViewById(R.id.min_value);
		_rangeSeekBarView = (RangeSeekBarView) findViewById(R.id.range_seek_bar);
	}

	@Override
	protected String getFormattedValue(Integer value) {
		return value.toString();
	}
}
