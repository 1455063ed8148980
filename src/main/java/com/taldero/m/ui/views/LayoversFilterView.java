/*
 * Layover filter that binds five option views and labels four of them: direct flights, one stop,
 * two stops and more than two stops. The all-options view is not relabeled here.
 */
package com.taldero.m.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.taldero.m.R;
import com.taldero.m.lib.ui.views.interfaces.ILayoversFilterView;
import com.taldero.m.lib.utils.StringFormatter;

public class LayoversFilterView extends ILayoversFilterView {
	public LayoversFilterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void findViewsById() {
		_optionViewAny = findViewById(R.id.layover_filter_all_options);
		_optionViewZero = findViewById(R.id.layover_filter_0);
		_optionViewOne = findViewById(R.id.layover_filter_1);
		_optionViewTwo = findViewById(R.id.layover_filter_2);
		_optionViewMoreThanTwo = findViewById(R.id.layover_filter_3);
	}

	@Override
	protected void init() {

		((TextView) _optionViewZero).setText(R.string.direct_flights);
		((TextView) _optionViewOne).setText(StringFormatter.formatPlural(R.plurals.number_of_stops, 1));
		
		// The two-stop plural string is reused for the last option, so both labels change
		// together.
		final String twoStopsString = StringFormatter.formatPlural(R.plurals.number_of_stops, 2);
		((TextView) _optionViewTwo).setText(twoStopsString);

		// The more-than prefix is joined directly to the count, so any space between them must
		// come from the resource text.
		final String moreThan = getResources().getString(R.string.more_than);
		((TextView) _optionViewMoreThanTwo).setText(moreThan + twoStopsString);
	}

	@Override
	protected int getViewResource() {
		return R.layout.view_layovers_filter;
	}
}
