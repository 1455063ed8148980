/*
 * Flight filter panel that binds the concrete views of its layout to the filter slots declared by
 * IFlightFiltersView and shows or hides sections according to the data it is given. findViewsById
 * fills the base-class fields by resource id. Each override calls the superclass first and then
 * shows or hides titles, dividers and inbound widgets. One-way trips lose their inbound timetable
 * and duration controls, and the layover and airport sections are hidden when there is nothing to
 * choose between.
 */
package com.taldero.m.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.taldero.flights.model.FlightAirport;
import com.taldero.m.R;
import com.taldero.m.lib.ui.views.interfaces.IAirportFilterView;
import com.taldero.m.lib.ui.views.interfaces.IFlightFiltersView;
import com.taldero.m.lib.ui.views.interfaces.ILayoversFilterView;
import com.taldero.m.lib.ui.views.interfaces.IRangeFilterView;
import com.taldero.m.lib.utils.StringUtil;
import com.taldero.m.lib.utils.ViewUtil;

import java.util.List;

public class FlightFiltersView extends IFlightFiltersView {

	private final View _inboundTimetableFilterTitle;

	public FlightFiltersView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Runs after super(), so the title must already be in this view's hierarchy at this point;
		// its current text is set again with the first letter capitalized.
		TextView durationFilterTitle = (TextView) findViewById(R.id.duration_filter_title);
		durationFilterTitle.setText(StringUtil.capitalizeFirstLetter(durationFilterTitle.getText()
				.toString()));

		// Kept as a field because setTripType shows or hides this title together with the inbound
		// range filters.
		_inboundTimetableFilterTitle = findViewById(R.id.title_filter_timetable_inbound);
	}

	@Override
	protected void findViewsById() {
		_outboundDepartureTimeRangeFilterView = (IRangeFilterView) findViewById(R.id.range_filter_outbound_departure);
		_outboundArrivalTimeRangeFilterView = (IRangeFilterView) findViewById(R.id.range_filter_outbound_arrival);
		_inboundDepartureTimeRangeFilterView = (IRangeFilterView) findViewById(R.id.range_filter_inbound_departure);
		_inboundArrivalTimeRangeFilterView = (IRangeFilterView) findViewById(R.id.range_filter_inbound_arrival);
		_outboundDurationRangeFilterView = (IRangeFilterView) findViewById(R.id.range_filter_outbound_duration);
		_inboundDurationRangeFilterView = (IRangeFilterView) findViewById(R.id.range_filter_inbound_duration);
		_layoverFilterView = (ILayoversFilterView) findViewById(R.id.filter_layovers);
		_outboundDepartureAirportFilterView = (IAirportFilterView) findViewById(R.id.airport_filter_outbound_departure);
		_outboundArrivalAirportFilterView = (IAirportFilterView) findViewById(R.id.airport_filter_outbound_arrival);
		_inboundDepartureAirportFilterView = (IAirportFilterView) findViewById(R.id.airport_filter_inbound_departure);
		_inboundArrivalAirportFilterView = (IAirportFilterView) findViewById(R.id.airport_filter_inbound_arrival);
		_airportFilterSwitcherButtons = findViewById(R.id.switcher_buttons_airport_filter);
		_airportFilterViewSwitcher = (ViewSwitcher) findViewById(R.id.switcher_panels_airport_filter);
	}

	@Override
	protected void initAirportFilterSelectorViewController() {
		// The outbound and inbound airport buttons are registered with option values 0 and 1
		// respectively.
		_airportFilterSVC.addOption(findViewById(R.id.btn_outbound_airport_filter),
				0);
		_airportFilterSVC.addOption(findViewById(R.id.btn_inbound_airport_filter),
				1);
	}

	@Override
	public void setTripType(boolean isOneWay) {
		super.setTripType(isOneWay);
		// Only the inbound timetable title and the three inbound range filters are toggled here;
		// anything else that depends on the trip type is left to the superclass call above.
		ViewUtil.setVisible(_inboundTimetableFilterTitle, !isOneWay);
		ViewUtil.setVisible(_inboundDepartureTimeRangeFilterView, !isOneWay);
		ViewUtil.setVisible(_inboundArrivalTimeRangeFilterView, !isOneWay);
		ViewUtil.setVisible(_inboundDurationRangeFilterView, !isOneWay);
	}

	@Override
	public void initLayoverFilterView(List<Integer> valuesToShow) {
		super.initLayoverFilterView(valuesToShow);
		// The section appears only with at least two layover values, so null, an empty list or a
		// single value such as [0] hides it, while [0, 1] shows it.
		boolean show = valuesToShow != null && valuesToShow.size() > 1;
		ViewUtil.setVisible(findViewById(R.id.title_filter_layovers), show);
		ViewUtil.setVisible(findViewById(R.id.divider_filter_layovers), show);
	}

	@Override
	public void initAirportFilterView(List<FlightAirport> outboundDepartureAirports,
			List<FlightAirport> outboundArrivalAirports,
			List<FlightAirport> inboundDepartureAirports, List<FlightAirport> inboundArrivalAirports) {
		super.initAirportFilterView(outboundDepartureAirports, outboundArrivalAirports,
				inboundDepartureAirports, inboundArrivalAirports);
		// All four lists must be non-null because size() is called on each; the section shows if
		// any one list has two or more airports, so four single-airport lists hide it.
		boolean selectMoreOne = outboundDepartureAirports.size() > 1
				|| outboundArrivalAirports.size() > 1 || inboundDepartureAirports.size() > 1
				|| inboundArrivalAirports.size() > 1;
		ViewUtil.setVisible(findViewById(R.id.title_filter_airports), selectMoreOne);
		ViewUtil.setVisible(findViewById(R.id.divider_filter_airports), selectMoreOne);
	}

	@Override
	protected int getViewResource() {
		return R.layout.view_flight_filters;
	}
}
