/*
 * Hosts the flight result filter widgets (time ranges, durations, layovers and airports for each
 * leg) in a vertical layout and forwards every widget change to one FlightFiltersListener, tagged
 * with the leg and a departure/arrival flag. Subclasses supply the layout and bind the protected
 * fields in findViewsById, which the constructor calls before wiring any listener. The init
 * methods set the options each widget offers, and updateView copies the current
 * FlightOptionFilterer state back into the widgets. Airport filters sit on two ViewSwitcher pages,
 * outbound as ordinal 0 and inbound as ordinal 1, chosen through _airportFilterSVC.
 */
package com.taldero.m.lib.ui.views.interfaces;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import com.taldero.filtering.flights.FlightAirportFilter;
import com.taldero.filtering.flights.FlightDurationFilter;
import com.taldero.filtering.flights.FlightOptionFilterer;
import com.taldero.flights.model.FlightAirport;
import com.taldero.m.lib.ui.views.controllers.OneOptionSelectorViewController;
import com.taldero.m.lib.utils.FlightHourFilter;
import com.taldero.m.lib.utils.ViewUtil;

import java.util.List;

public abstract class IFlightFiltersView extends LinearLayout {

    /**
     * Strip of buttons for switching between the outbound and inbound airport pages; its
     * visibility is set by initAirportFilterView and again by setTripType.
     */
    protected View _airportFilterSwitcherButtons;
    /**
     * Child 0 holds the outbound airport filters and child 1 the inbound ones, matching the
     * selector ordinals.
     */
    protected ViewSwitcher _airportFilterViewSwitcher;
    protected IRangeFilterView<Integer> _outboundDepartureTimeRangeFilterView;
    protected IRangeFilterView<Integer> _outboundArrivalTimeRangeFilterView;
    protected IRangeFilterView<Integer> _inboundDepartureTimeRangeFilterView;
    protected IRangeFilterView<Integer> _inboundArrivalTimeRangeFilterView;
    protected IRangeFilterView<Integer> _outboundDurationRangeFilterView;
    protected IRangeFilterView<Integer> _inboundDurationRangeFilterView;
    protected ILayoversFilterView _layoverFilterView;
    protected IAirportFilterView _outboundDepartureAirportFilterView;
    protected IAirportFilterView _outboundArrivalAirportFilterView;
    protected IAirportFilterView _inboundDepartureAirportFilterView;
    protected IAirportFilterView _inboundArrivalAirportFilterView;
    /**
     * Created in the constructor after the listener wiring; the subclass registers its options in
     * initAirportFilterSelectorViewController.
     */
    protected OneOptionSelectorViewController<Integer> _airportFilterSVC;
    /**
     * Optional; while it is null, every widget change is dropped.
     */
    private FlightFiltersListener _flightFiltersListener;

    /**
     * For the time and airport callbacks, isDeparture is true when the departure-side widget
     * changed and false for the arrival side.
     */
    public interface FlightFiltersListener {
        void onOutboundTimeRangeChanged(int hourMin, int hourMax, boolean isDeparture);

        void onInboundTimeRangeChanged(int hourMin, int hourMax, boolean isDeparture);

        void onOutboundDurationRangeChanged(int durationMin, int durationMax);

        void onInboundDurationRangeChanged(int durationMin, int durationMax);

        void onSelectedLayoversChanged(List<Integer> selectedLayovers);

        void onSelectedOutboundAirportsChanged(List<FlightAirport> selectedAirports, boolean isDeparture);

        void onSelectedInboundAirportsChanged(List<FlightAirport> selectedAirports, boolean isDeparture);
    }


    public IFlightFiltersView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        // The layout is inflated before the edit-mode check, so the layout editor still renders
        // it.
        inflate(context, getViewResource(), this);
        // In the layout editor the lookups and wiring below are skipped, so every widget field and
        // _airportFilterSVC stay null there.
        if (isInEditMode()) return;
        // Every widget field used below must be assigned here; otherwise the setter calls that
        // follow throw NullPointerException.
        findViewsById();
        // Each anonymous listener reads _flightFiltersListener when an event fires, not at
        // construction, so setFlightFiltersListener takes effect whenever it is called.
        _outboundDepartureTimeRangeFilterView.setRangeFilterListener(new IRangeFilterView.RangeFilterListener<Integer>() {
            @Override
            public void onRangeChanged(Integer min, Integer max) {
                if (IFlightFiltersView.this._flightFiltersListener != null)
                    IFlightFiltersView.this._flightFiltersListener.onOutboundTimeRangeChanged(min, max, true);
            }
        });
        _outboundArrivalTimeRangeFilterView.setRangeFilterListener(new IRangeFilterView.RangeFilterListener<Integer>() {
            @Override
            public void onRangeChanged(Integer min, Integer max) {
                if (IFlightFiltersView.this._flightFiltersListener != null)
                    IFlightFiltersView.this._flightFiltersListener.onOutboundTimeRangeChanged(min, max, false);
            }
        });
        _inboundDepartureTimeRangeFilterView.setRangeFilterListener(new IRangeFilterView.RangeFilterListener<Integer>() {
            @Override
            public void onRangeChanged(Integer min, Integer max) {
                if (IFlightFiltersView.this._flightFiltersListener != null)
                    IFlightFiltersView.this._flightFiltersListener.onInboundTimeRangeChanged(min, max, true);
            }
        });
        _inboundArrivalTimeRangeFilterView.setRangeFilterListener(new IRangeFilterView.RangeFilterListener<Integer>() {
            @Override
            public void onRangeChanged(Integer min, Integer max) {
                if (IFlightFiltersView.this._flightFiltersListener != null)
                    IFlightFiltersView.this._flightFiltersListener.onInboundTimeRangeChanged(min, max, false);
            }
        });
        _outboundDurationRangeFilterView.setRangeFilterListener(new IRangeFilterView.RangeFilterListener<Integer>() {
            @Override
            public void onRangeChanged(Integer min, Integer max) {
                if (IFlightFiltersView.this._flightFiltersListener != null)
                    IFlightFiltersView.this._flightFiltersListener.onOutboundDurationRangeChanged(min, max);
            }
        });
        _inboundDurationRangeFilterView.setRangeFilterListener(new IRangeFilterView.RangeFilterListener<Integer>() {
            @Override
            public void onRangeChanged(Integer min, Integer max) {
                if (IFlightFiltersView.this._flightFiltersListener != null)
                    IFlightFiltersView.this._flightFiltersListener.onInboundDurationRangeChanged(min, max);
            }
        });
        _layoverFilterView.setLayoverFilterListener(new ILayoversFilterView.LayoverFilterListener() {
            @Override
            public void onSelectedLayoversChanged(List<Integer> selectedLayovers) {
                if (IFlightFiltersView.this._flightFiltersListener != null)
                    IFlightFiltersView.this._flightFiltersListener.onSelectedLayoversChanged(selectedLayovers);
            }
        });
        // Airport changes are forwarded to the outbound or inbound callback, with true marking
        // departure airports and false marking arrival airports.
        _outboundDepartureAirportFilterView.setAirportFilterListener(new IAirportFilterView.AirportFilterListener() {
            @Override
            public void onSelectedAirportsChanged(List<FlightAirport> selectedAirports) {
                if (IFlightFiltersView.this._flightFiltersListener != null)
                    IFlightFiltersView.this._flightFiltersListener.onSelectedOutboundAirportsChanged(selectedAirports, true);
            }
        });
        _outboundArrivalAirportFilterView.setAirportFilterListener(new IAirportFilterView.AirportFilterListener() {
            @Override
            public void onSelectedAirportsChanged(List<FlightAirport> selectedAirports) {
                if (IFlightFiltersView.this._flightFiltersListener != null)
                    IFlightFiltersView.this._flightFiltersListener.onSelectedOutboundAirportsChanged(selectedAirports, false);
            }
        });
        _inboundDepartureAirportFilterView.setAirportFilterListener(new IAirportFilterView.AirportFilterListener() {
            @Override
            public void onSelectedAirportsChanged(List<FlightAirport> selectedAirports) {
                if (IFlightFiltersView.this._flightFiltersListener != null)
                    IFlightFiltersView.this._flightFiltersListener.onSelectedInboundAirportsChanged(selectedAirports, true);
            }
        });
        _inboundArrivalAirportFilterView.setAirportFilterListener(new IAirportFilterView.AirportFilterListener() {
            @Override
            public void onSelectedAirportsChanged(List<FlightAirport> selectedAirports) {
                if (IFlightFiltersView.this._flightFiltersListener != null)
                    IFlightFiltersView.this._flightFiltersListener.onSelectedInboundAirportsChanged(selectedAirports, false);
            }
        });
        _airportFilterSVC = new OneOptionSelectorViewController<>(new OneOptionSelectorViewController.OneOptionSelectorListener<Integer>() {
            @Override
            public void onOptionSelected(View view, Integer ordinal) {
                // No-op
            }

            @Override
            public void onSelectedOptionChanged(View view, Integer ordinal) {
                // The comparison unboxes ordinal, so it compares values; the page only changes
                // when it differs from the one shown.
                if (ordinal != _airportFilterViewSwitcher.getDisplayedChild()) {
                    _airportFilterViewSwitcher.setDisplayedChild(ordinal);
                }
            }
        });
        // The options must be registered before option 0 can be selected on the next line.
        initAirportFilterSelectorViewController();
        _airportFilterSVC.setOptionSelected(0);
    }


    /**
     * Passing null stops forwarding.
     */
    public void setFlightFiltersListener(FlightFiltersListener flightFiltersListener) {
        this._flightFiltersListener = flightFiltersListener;
    }

    public void reset() {
        _outboundDepartureTimeRangeFilterView.reset();
        _outboundArrivalTimeRangeFilterView.reset();
        _inboundDepartureTimeRangeFilterView.reset();
        _inboundArrivalTimeRangeFilterView.reset();
        _outboundDurationRangeFilterView.reset();
        _inboundDurationRangeFilterView.reset();
        _layoverFilterView.reset();
        _outboundDepartureAirportFilterView.reset();
        _outboundArrivalAirportFilterView.reset();
        _inboundDepartureAirportFilterView.reset();
        _inboundArrivalAirportFilterView.reset();
    }

    /**
     * Calls setTripType first, then copies each filter's current values into its widget. A missing
     * hour or duration filter leaves that widget unchanged. The layover view always gets updated,
     * and each airport view gets null when its filter is missing.
     */
    public void updateView(boolean isOneWay, FlightOptionFilterer optionFilterer) {
        setTripType(isOneWay);
        // The getter's result is cast to FlightHourFilter, so any other filter type throws
        // ClassCastException here.
        FlightHourFilter outboundDepartureHourFilter = (FlightHourFilter) optionFilterer.getOutboundDepartureHourFilter();
        if (outboundDepartureHourFilter != null) {
            _outboundDepartureTimeRangeFilterView.updateView(outboundDepartureHourFilter.getMinTimeInSeconds(), outboundDepartureHourFilter.getMaxTimeInSeconds());
        }
        FlightHourFilter outboundArrivalHourFilter = (FlightHourFilter) optionFilterer.getOutboundArrivalHourFilter();
        if (outboundArrivalHourFilter != null)
            _outboundArrivalTimeRangeFilterView.updateView(outboundArrivalHourFilter.getMinTimeInSeconds(), outboundArrivalHourFilter.getMaxTimeInSeconds());
        FlightHourFilter inboundDepartureHourFilter = (FlightHourFilter) optionFilterer.getInboundDepartureHourFilter();
        if (inboundDepartureHourFilter != null)
            _inboundDepartureTimeRangeFilterView.updateView(inboundDepartureHourFilter.getMinTimeInSeconds(), inboundDepartureHourFilter.getMaxTimeInSeconds());
        FlightHourFilter inboundArrivalHourFilter = (FlightHourFilter) optionFilterer.getInboundArrivalHourFilter();
        if (inboundArrivalHourFilter != null)
            _inboundArrivalTimeRangeFilterView.updateView(inboundArrivalHourFilter.getMinTimeInSeconds(), inboundArrivalHourFilter.getMaxTimeInSeconds());
        FlightDurationFilter outboundDurationFilter = optionFilterer.getOutboundDurationFilter();
        if (outboundDurationFilter != null)
            _outboundDurationRangeFilterView.updateView(outboundDurationFilter.getMinDuration(), outboundDurationFilter.getMaxDuration());
        FlightDurationFilter inboundDurationFilter = optionFilterer.getInboundDurationFilter();
        if (inboundDurationFilter != null)
            _inboundDurationRangeFilterView.updateView(inboundDurationFilter.getMinDuration(), inboundDurationFilter.getMaxDuration());
        // The desired layovers are passed straight through without a null check.
        _layoverFilterView.updateView(optionFilterer.getDesiredLayovers());
        FlightAirportFilter outboundDepartureAirportFilter = optionFilterer.getOutboundDepartureAirportFilter();
        _outboundDepartureAirportFilterView.updateView(outboundDepartureAirportFilter != null ? outboundDepartureAirportFilter.getDesiredAirports() : null);
        FlightAirportFilter outboundArrivalAirportFilter = optionFilterer.getOutboundArrivalAirportFilter();
        _outboundArrivalAirportFilterView.updateView(outboundArrivalAirportFilter != null ? outboundArrivalAirportFilter.getDesiredAirports() : null);
        FlightAirportFilter inboundDepartureAirportFilter = optionFilterer.getInboundDepartureAirportFilter();
        _inboundDepartureAirportFilterView.updateView(inboundDepartureAirportFilter != null ? inboundDepartureAirportFilter.getDesiredAirports() : null);
        FlightAirportFilter inboundArrivalAirportFilter = optionFilterer.getInboundArrivalAirportFilter();
        _inboundArrivalAirportFilterView.updateView(inboundArrivalAirportFilter != null ? inboundArrivalAirportFilter.getDesiredAirports() : null);
    }

    protected abstract int getViewResource();

    protected abstract void findViewsById();

    protected abstract void initAirportFilterSelectorViewController();

    /**
     * Sets the selectable bounds of the outbound duration widget; the time range widgets have no
     * init method in this class.
     */
    public void initOutboundDurationRangeFilterView(int minTime, int maxTime) {
        _outboundDurationRangeFilterView.initView(minTime, maxTime);
    }

    public void initInboundDurationRangeFilterView(int minTime, int maxTime) {
        _inboundDurationRangeFilterView.initView(minTime, maxTime);
    }

    public void initLayoverFilterView(List<Integer> availableLayovers) {
        _layoverFilterView.initView(availableLayovers);
    }

    /**
     * The outbound views are initialised and checked before the inbound ones. For example, if
     * neither outbound view is available but an inbound one is, option 0 is disabled, page 1 is
     * shown and the buttons stay visible. If no view on either leg is available, both options are
     * disabled and the buttons are hidden.
     */
    public void initAirportFilterView(List<FlightAirport> outboundDepartureAirports, List<FlightAirport> outboundArrivalAirports,
                                      List<FlightAirport> inboundDepartureAirports, List<FlightAirport> inboundArrivalAirports) {
        _outboundDepartureAirportFilterView.initView(outboundDepartureAirports);
        _outboundArrivalAirportFilterView.initView(outboundArrivalAirports);
        boolean outboundAirportFiltersAvailable = false;
        if (_outboundDepartureAirportFilterView.isAvailable() || _outboundArrivalAirportFilterView.isAvailable()) {
            outboundAirportFiltersAvailable = true;
        } else {
            // No outbound airport filters: disable that option and switch to the inbound one
            _airportFilterSVC.setOptionEnabled(0, false);
            _airportFilterSVC.setOptionSelected(1);
            // The page is also set directly, so the inbound page shows whether or not
            // setOptionSelected notifies the selector listener.
            _airportFilterViewSwitcher.setDisplayedChild(1);
        }
        _inboundDepartureAirportFilterView.initView(inboundDepartureAirports);
        _inboundArrivalAirportFilterView.initView(inboundArrivalAirports);
        boolean inboundAirportFiltersAvailable = false;
        if (_inboundDepartureAirportFilterView.isAvailable() || _inboundArrivalAirportFilterView.isAvailable()) {
            inboundAirportFiltersAvailable = true;
        } else {
            // A disabled inbound option leaves the current selection untouched.
            _airportFilterSVC.setOptionEnabled(1, false);
        }
        // The buttons show when either leg has an available airport view; a later setTripType call
        // can still hide them.
        ViewUtil.setVisible(_airportFilterSwitcherButtons, outboundAirportFiltersAvailable || inboundAirportFiltersAvailable);
    }

    /**
     * The switcher buttons show only for round trips with at least one airport view available.
     * One-way trips always hide them, overriding the visibility set in initAirportFilterView.
     */
    public void setTripType(boolean isOneWay) {
        // Availability is read from the airport widgets, so the result depends on
        // initAirportFilterView having run. For example, a round trip where only the inbound
        // arrival view is available shows the buttons.
        ViewUtil.setVisible(_airportFilterSwitcherButtons, !isOneWay && (
                _outboundDepartureAirportFilterView.isAvailable() || _outboundArrivalAirportFilterView.isAvailable()
                        || _inboundDepartureAirportFilterView.isAvailable() || _inboundArrivalAirportFilterView.isAvailable()));
    }
}
