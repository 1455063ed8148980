/*
 * A price range filter that binds a range seek bar and two value labels. It fills the min and max
 * labels with price-formatted text instead of plain strings.
 */
package com.taldero.m.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import com.taldero.m.R;
import com.taldero.m.lib.ui.views.TalderoFontTextView;
import com.taldero.m.lib.ui.views.RangeSeekBarView;
import com.taldero.m.lib.ui.views.interfaces.IRangeFilterView;
import com.taldero.m.lib.utils.ViewUtil;

import java.math.RoundingMode;

public class PriceRangeFilterView extends IRangeFilterView<Double> {

	public PriceRangeFilterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getViewResource() {
		return R.layout.view_range_filter_price;
	}

	@Override
	protected void findViewsById() {
		_maxValueTextView = (TalderoFontTextView) findViewById(R.id.max_value);
		_minValueTextView = (TalderoFontTextView) findViewById(R.id.min_value);
		_rangeSeekBarView = (RangeSeekBarView) findViewById(R.id.range_seek_bar);
	}

	@Override
	protected String getFormattedValue(Double value) {
		// Price display does not use this plain formatter. It goes through updateMinMaxLabels
		// below.
		return "";
	}

	@Override
	protected void updateMinMaxLabels(Double minValue, Double maxValue) {
		// The Double is narrowed to float and formatted with 0 decimal places, rounding down. For
		// example, 149.99 shows as 149 and 0.5 shows as 0.
		_minValueTextView.setText(ViewUtil.createPriceSpannableString(minValue.floatValue(), 0, RoundingMode.DOWN));
		_maxValueTextView.setText(ViewUtil.createPriceSpannableString(maxValue.floatValue(), 0, RoundingMode.DOWN));
	}
}
