/*
 * A time-of-day range filter for flight departure or arrival. The constructor reads a filter name
 * and a departure flag from XML attributes, titles the view and adds an airplane icon. It then
 * initialises the seek bar over the full-day range from FlightHourFilter. Values are seconds,
 * displayed as hours and minutes.
 */
package com.taldero.m.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.taldero.m.R;
import com.taldero.m.lib.ui.views.RangeSeekBarView;
import com.taldero.m.lib.ui.views.interfaces.IRangeFilterView;
import com.taldero.m.lib.utils.DateFormater;
import com.taldero.m.lib.utils.FlightHourFilter;

public class TimeRangeFilterView extends IRangeFilterView<Integer> {

	public TimeRangeFilterView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TimeRangeFilterView, 0, 0);
		// getString returns null when the attribute is absent. The departure flag defaults to
		// true, so an unset flag gets the departure icon.
		String name = a.getString(R.styleable.TimeRangeFilterView_filter_name);
		boolean departure = a.getBoolean(R.styleable.TimeRangeFilterView_filter_departure, true);
		a.recycle();


		int startDrawable = departure ? R.drawable.departure_airplane : R.drawable.arrival_airplane;

		TextView filterName = (TextView) findViewById(R.id.filter_name);
		filterName.setText(name);
		// On API 17 and later the icon is set as a relative start drawable, so it sits on the
		// leading side in right-to-left layouts. Older versions place it on the left.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			filterName.setCompoundDrawablesRelativeWithIntrinsicBounds(startDrawable, 0, 0, 0);
		} else {
			filterName.setCompoundDrawablesWithIntrinsicBounds(startDrawable, 0, 0, 0);
		}

		// The name and icon are set before this check, so they also show in the layout editor. The
		// range setup is skipped there.
		if (isInEditMode()) {
			return;
		}

		// Full day range in seconds: 00:00:00 to 23:59:59
		initView(FlightHourFilter.MIN_TIME_SECONDS, FlightHourFilter.MAX_TIME_SECONDS);
	}

	@Override
	protected int getViewResource() {
		return R.layout.view_range_filter_time;
	}

	@Override
	protected void findViewsById() {
		_maxValueTextView = (TextView) findViewById(R.id.max_value);
		_minValueTextView = (TextView) findViewById(R.id.min_value);
		_rangeSeekBarView = (RangeSeekBarView) findViewById(R.id.range_seek_bar);
	}

	@Override
	protected String getFormattedValue(Integer value) {
		// A value in seconds since midnight becomes an hours-and-minutes string. For example, 3600
		// represents 01:00 before formatting.
		return DateFormater.secondsToTimeHoursMinutes(value);
	}
}
