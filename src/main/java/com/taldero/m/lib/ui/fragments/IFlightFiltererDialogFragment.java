/*
 * Keeps a private working copy of a flight filter set inside a dialog, rewrites its sub-filters
 * from each change the filter view reports, and hands that copy to the host activity when the
 * apply button is pressed. setFiltersParameters stores the dates, duration bounds, layovers and
 * airport lists that init passes to the view. setFilterer builds the copy that updateViews shows
 * and the listener callbacks edit, and the callbacks dereference it without a null check, so a
 * non-null filterer must be set before any of them fire. Each callback stores null for a
 * sub-filter whose selection equals the full available range or is empty, then calls the
 * subclass's onFiltererChanged. Cancelling drops the copy.
 */
package com.taldero.m.lib.ui.fragments;

import android.content.DialogInterface;
import android.view.View;

import com.taldero.filtering.flights.FlightAirportFilter;
import com.taldero.filtering.flights.FlightDurationFilter;
import com.taldero.filtering.flights.FlightOptionFilterer;
import com.taldero.flights.model.FlightAirport;
import com.taldero.m.lib.IDialogFragment;
import com.taldero.m.lib.ui.views.interfaces.IFlightFiltersView;
import com.taldero.m.lib.utils.FlightHourFilter;
import com.taldero.utils.DateUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public abstract class IFlightFiltererDialogFragment extends IDialogFragment implements IFlightFiltersView.FlightFiltersListener {

	/**
	 * The host activity must implement this, because applyFilter casts getActivity() to it and
	 * would throw ClassCastException otherwise.
	 */
	public interface FlightFilterApplicator {
		public void applyFilter(final FlightOptionFilterer filterer);
	}

	public static final String TAG = IFlightFiltererDialogFragment.class
			.getSimpleName();

	/**
	 * Optional and set by the subclass; init attaches the click handler only when it is non-null.
	 */
	protected View _applyButton;
	/**
	 * Edited in place by every callback; it is null after a cancel or after setFilterer(null).
	 */
	protected FlightOptionFilterer _filterer;
	protected IFlightFiltersView _filtersView;

	/**
	 * Day that the outbound hour filters are anchored to; _dateOut plays the same role for the
	 * inbound ones.
	 */
	private Calendar _dateIn;
	private Calendar _dateOut;

	private boolean _isOneWay;
	private List<FlightAirport> _availableOutboundDepartureAirports;
	private List<FlightAirport> _availableOutboundArrivalAirports;
	private List<FlightAirport> _availableInboundDepartureAirports;
	private List<FlightAirport> _availableInboundArrivalAirports;
	private List<Integer> _availableLayovers;
	/**
	 * Full duration bounds offered to the user; a callback reporting exactly these bounds removes
	 * the duration filter instead of storing one.
	 */
	private int _outboundMinDuration;
	private int _outboundMaxDuration;
	private int _inboundMinDuration;
	private int _inboundMaxDuration;

	@Override
	protected void init() {
		_filtersView.setFlightFiltersListener(this);
		_filtersView.initLayoverFilterView(_availableLayovers);
		_filtersView.initOutboundDurationRangeFilterView(_outboundMinDuration,
				_outboundMaxDuration);
		_filtersView.initAirportFilterView(_availableOutboundDepartureAirports,
				_availableOutboundArrivalAirports,
				_availableInboundDepartureAirports,
				_availableInboundArrivalAirports);
		// Only round trips get the inbound duration control, so one-way searches never initialise
		// it.
		if (!_isOneWay) {
			_filtersView.initInboundDurationRangeFilterView(_inboundMinDuration,
					_inboundMaxDuration);
		}
		if (_applyButton != null)
			_applyButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The filter is sent to the activity before the dialog closes, so the activity
					// receives the edited copy.
					applyFilter();
					dismiss();
				}
			});
	}

	@Override
	protected void updateViews() {
		// Without a filterer the view keeps the state that init gave it.
		if (_filterer != null) {
			_filtersView.updateView(_isOneWay, _filterer);
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// With the copy gone, updateViews leaves the view alone and a later applyFilter would pass
		// null.
		_filterer = null;
		super.onCancel(dialog);
	}

	/* Interface methods */

	@Override
	public void onOutboundDurationRangeChanged(int from, int to) {
		FlightDurationFilter filter = null;
		// Example: with bounds 60 and 600, a change to 60..600 stores null, while 90..600 stores a
		// new FlightDurationFilter(90, 600).
		if (_outboundMinDuration != from || _outboundMaxDuration != to) {
			filter = new FlightDurationFilter(from, to);
		}
		_filterer.setOutboundDurationFilter(filter);
		onFiltererChanged();
	}

	@Override
	public void onOutboundTimeRangeChanged(int fromInSecs, int toInSecs,
			boolean isDeparture) {
		FlightHourFilter filter = null;
		// A range from 0 to 86399 seconds covers the whole day, from 00:00:00 to 23:59:59, so it
		// means no hour filter; any narrower range becomes a filter.
		if (fromInSecs != 0 || 86400 - 1 != toInSecs) {
			// The hour and minute derived from the seconds are applied to copies of _dateIn, so
			// the filter's bounds fall on the outbound date.
			Calendar startTime = DateUtil.newCalendar(_dateIn,
					DateUtil.secondsToHours(fromInSecs),
					DateUtil.secondsToMinutes(fromInSecs));
			Calendar endTime = DateUtil.newCalendar(_dateIn,
					DateUtil.secondsToHours(toInSecs),
					DateUtil.secondsToMinutes(toInSecs));
			filter = new FlightHourFilter(new Date(startTime.getTimeInMillis()),
					new Date(endTime.getTimeInMillis()), isDeparture);
		}

		// isDeparture chooses which of the two outbound hour slots receives the filter, or
		// receives null.
		if (isDeparture) {
			_filterer.setOutboundDepartureHourFilter(filter);
		} else {
			_filterer.setOutboundArrivalHourFilter(filter);
		}
		onFiltererChanged();

	}

	@Override
	public void onInboundDurationRangeChanged(int from, int to) {
		FlightDurationFilter filter = null;
		if (_inboundMinDuration != from || _inboundMaxDuration != to) {
			filter = new FlightDurationFilter(from, to);
		}
		_filterer.setInboundDurationFilter(filter);
		onFiltererChanged();
	}

	@Override
	public void onInboundTimeRangeChanged(int fromInSecs, int toInSecs,
			boolean isDeparture) {
		FlightHourFilter filter = null;
		if (fromInSecs != 0 || 86400 - 1 != toInSecs) {
			// Inbound bounds are built on _dateOut in the same way that the outbound ones use
			// _dateIn.
			Calendar startTime = DateUtil.newCalendar(_dateOut,
					DateUtil.secondsToHours(fromInSecs),
					DateUtil.secondsToMinutes(fromInSecs));
			Calendar endTime = DateUtil.newCalendar(_dateOut,
					DateUtil.secondsToHours(toInSecs),
					DateUtil.secondsToMinutes(toInSecs));
			filter = new FlightHourFilter(new Date(startTime.getTimeInMillis()),
					new Date(endTime.getTimeInMillis()), isDeparture);
		}

		if (isDeparture) {
			_filterer.setInboundDepartureHourFilter(filter);
		} else {
			_filterer.setInboundArrivalHourFilter(filter);
		}
		onFiltererChanged();
	}

	@Override
	public void onSelectedLayoversChanged(List<Integer> layovers) {
		// The incoming list fully replaces the previous selection; when it is null or empty, no
		// desired layovers remain.
		_filterer.clearDesiredLayovers();
		if (layovers != null) {
			for (Integer layover : layovers) {
				_filterer.addDesiredLayover(layover);
			}
		}
		onFiltererChanged();
	}

	@Override
	public void onSelectedOutboundAirportsChanged(
			List<FlightAirport> selectedAirports, boolean isDeparture) {
		FlightAirportFilter filter = null;
		// A null or empty selection removes the airport filter rather than storing one that
		// nothing could match.
		if (selectedAirports != null && !selectedAirports.isEmpty()) {
			filter = new FlightAirportFilter(selectedAirports, isDeparture);
		}

		if (isDeparture) {
			_filterer.setOutboundDepartureAirportFilter(filter);
		} else {
			_filterer.setOutboundArrivalAirportFilter(filter);
		}
		onFiltererChanged();
	}

	@Override
	public void onSelectedInboundAirportsChanged(
			List<FlightAirport> selectedAirports, boolean isDeparture) {
		FlightAirportFilter filter = null;
		if (selectedAirports != null && !selectedAirports.isEmpty()) {
			filter = new FlightAirportFilter(selectedAirports, isDeparture);
		}

		if (isDeparture) {
			_filterer.setInboundDepartureAirportFilter(filter);
		} else {
			_filterer.setInboundArrivalAirportFilter(filter);
		}
		onFiltererChanged();
	}

	/* Imp */

	protected abstract void onFiltererChanged();

	/**
	 * Passes the dialog's working copy rather than the filterer originally given to setFilterer.
	 */
	protected void applyFilter() {
		((FlightFilterApplicator) getActivity()).applyFilter(_filterer);
	}

	/* Setters */

	/**
	 * Set the current filterer
	 * 
	 * @param filterer
	 */
	public void setFilterer(FlightOptionFilterer filterer) {
		/* Set filterer */
		if (filterer == null) {
			// With no filterer, updateViews skips the view and isFilterClear returns false.
			_filterer = null;
		} else {
			// The copy is built into a new filterer: hour and airport filters through deepCopy,
			// durations rebuilt from their min and max values, and layovers added one by one.
			_filterer = new FlightOptionFilterer();

			FlightHourFilter filter = null;
			// Each hour getter's result is cast to FlightHourFilter, so any other implementation
			// stored there throws ClassCastException.
			filter = (FlightHourFilter) filterer.getOutboundDepartureHourFilter();
			if (filter != null) {
				_filterer.setOutboundDepartureHourFilter(filter.deepCopy());
			}

			filter = (FlightHourFilter) filterer.getOutboundArrivalHourFilter();
			if (filter != null) {
				_filterer.setOutboundArrivalHourFilter(filter.deepCopy());
			}

			filter = (FlightHourFilter) filterer.getInboundDepartureHourFilter();
			if (filter != null) {
				_filterer.setInboundDepartureHourFilter(filter.deepCopy());
			}

			filter = (FlightHourFilter) filterer.getInboundArrivalHourFilter();
			if (filter != null) {
				_filterer.setInboundArrivalHourFilter(filter.deepCopy());
			}
			FlightDurationFilter outboundDurationFilter = filterer.getOutboundDurationFilter();
			if (outboundDurationFilter != null) {
				_filterer.setOutboundDurationFilter(new FlightDurationFilter(
						outboundDurationFilter.getMinDuration(),
						outboundDurationFilter.getMaxDuration()));
			}
			FlightDurationFilter inboundDurationFilter = filterer.getInboundDurationFilter();
			if (inboundDurationFilter != null) {
				_filterer.setInboundDurationFilter(new FlightDurationFilter(
						inboundDurationFilter.getMinDuration(),
						inboundDurationFilter.getMaxDuration()));
			}
			// getDesiredLayovers must return a non-null collection here, or this loop throws.
			for (Integer layover : filterer.getDesiredLayovers()) {
				_filterer.addDesiredLayover(layover);
			}
			/* Copy */
			FlightAirportFilter airportFilter = filterer
					.getOutboundDepartureAirportFilter();
			if (airportFilter != null) {
				_filterer
						.setOutboundDepartureAirportFilter(airportFilter
								.deepCopy());
			}
			airportFilter = filterer.getOutboundArrivalAirportFilter();
			if (airportFilter != null) {
				_filterer
						.setOutboundArrivalAirportFilter(airportFilter
								.deepCopy());
			}
			airportFilter = filterer.getInboundDepartureAirportFilter();
			if (airportFilter != null) {
				_filterer.setInboundDepartureAirportFilter(airportFilter.deepCopy());
			}
			airportFilter = filterer.getInboundArrivalAirportFilter();
			if (airportFilter != null) {
				_filterer.setInboundArrivalAirportFilter(airportFilter.deepCopy());
			}
		}
	}

	public void setFiltersParameters(boolean isOneWay, Calendar dateIn,
			Calendar dateOut, List<Integer> availableLayovers,
			int minOutboundDuration, int maxOutboundDuration,
			int minInboundDuration, int maxInboundDuration,
			List<FlightAirport> availableOutboundDepartAirports,
			List<FlightAirport> availableOutboundArrivalAirports,
			List<FlightAirport> availableInboundDepartAirports,
			List<FlightAirport> availableInboundArrivalAirports) {
		_isOneWay = isOneWay;

		// Both dates pass through DateUtil.newCalendar, while the lists are kept as the references
		// given.
		_dateIn = DateUtil.newCalendar(dateIn);
		_dateOut = DateUtil.newCalendar(dateOut);
		_availableLayovers = availableLayovers;
		_outboundMinDuration = minOutboundDuration;
		_outboundMaxDuration = maxOutboundDuration;
		_inboundMinDuration = minInboundDuration;
		_inboundMaxDuration = maxInboundDuration;
		_availableOutboundDepartureAirports = availableOutboundDepartAirports;
		_availableOutboundArrivalAirports = availableOutboundArrivalAirports;
		_availableInboundDepartureAirports = availableInboundDepartAirports;
		_availableInboundArrivalAirports = availableInboundArrivalAirports;
	}
	
	/**
	 * Needs a non-null filterer: the model is cleared first, then the view is reset, then the
	 * subclass is notified.
	 */
	protected void clearFilters() {
		_filterer.clear();
		_filtersView.reset();
		onFiltererChanged();
	}

	/* Accessors */

	protected boolean isFilterClear() {
		// A missing filterer counts as not clear.
		return _filterer != null && _filterer.isClear();
	}
}
