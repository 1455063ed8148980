/*
 * Shows the results of the flight search held by SearchManager. onCreate starts a fetch whose
 * callbacks move to the UI thread, keep the availability and build a service filterer from it, and
 * then showServices lists the services that pass the current option filterer. The filter dialog
 * gets the bounds found in the results and returns a new filterer through applyFilter, which lists
 * the services again and refreshes the menu. A row's book button calls chooseFlightOptions, which
 * stores the pair in SearchManager and, when online, opens FlightReservationActivity with the
 * availability's URL, the option ids and the passenger counts as extras.
 */
package com.taldero.m.flight;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taldero.downloader.FlightAvailabilityFetcher;
import com.taldero.filtering.flights.FlightOptionFilterer;
import com.taldero.filtering.flights.FlightServiceFilterer;
import com.taldero.flights.model.FlightAvailability;
import com.taldero.flights.model.FlightOption;
import com.taldero.flights.model.FlightSearch;
import com.taldero.flights.model.FlightService;
import com.taldero.generic.model.ApiRequestError;
import com.taldero.generic.model.FlightAvailabilityListener;
import com.taldero.generic.model.Occupancy;
import com.taldero.m.BaseActivity;
import com.taldero.m.R;
import com.taldero.m.lib.ReservationActivity;
import com.taldero.m.lib.SearchManager;
import com.taldero.m.lib.flight.FlightBookingListener;
import com.taldero.m.lib.ui.fragments.IFlightFiltererDialogFragment;
import com.taldero.m.lib.ui.views.interfaces.ILoadingPanelView;
import com.taldero.m.lib.utils.ContextUtil;
import com.taldero.m.lib.utils.IResourcesUtil;
import com.taldero.m.lib.utils.LocaleUtil;
import com.taldero.m.lib.utils.StringUtil;
import com.taldero.m.lib.utils.ViewUtil;
import com.taldero.m.ui.fragments.FlightFiltererDialogFragment;
import com.taldero.m.ui.views.FlightActionBarTitleView;

import java.util.List;

/**
 * Flight results of the home screen's search: each service with its outbound and, for a round
 * trip, return options and its price. The menu filters the options; booking a service stores the
 * chosen options and opens the booking page.
 */
public class FlightAvailabilityActivity extends BaseActivity implements
        FlightAvailabilityListener,
        IFlightFiltererDialogFragment.FlightFilterApplicator,
        FlightBookingListener {

    /**
     * In the order BaseActivity documents (language, currency, length unit), only the first
     * control is off, so this screen's settings dialog changes currency and length unit but not
     * language.
     */
    private static final boolean[] SETTINGS_ENABLED_CONTROLS = new boolean[] { false, true, true };

    /**
     * Built in onCreate after BaseActivity.onCreate has run, so it is still null when the base
     * first asks for the title view.
     */
    private FlightActionBarTitleView _appBarTitleView;
    private ILoadingPanelView _loadingPanel;
    private TextView _emptyTextView;
    private FlightServiceAdapter _adapter;

    /**
     * Null until onFlightSearchCompleted sets it; showFilterDialog, chooseFlightOptions and
     * doFlightBooking read it without a check, so they must run only once results have arrived.
     */
    private FlightAvailability _availability;
    /**
     * Rebuilt for each new availability; it turns the current option filterer into the list of
     * services to show.
     */
    private FlightServiceFilterer _serviceFilterer;
    /**
     * Starts as a new filterer, which the menu reads to mark the filter item as checked or not.
     */
    private FlightOptionFilterer _filterer = new FlightOptionFilterer();

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_flight_availability;
    }

    @Override
    protected int getMenuResource() {
        return R.menu.menu_flight_availability;
    }

    @Override
    protected boolean[] getSettingsEnabledControls() {
        return SETTINGS_ENABLED_CONTROLS;
    }

    @Override
    protected int getAppBarIconResource() {
        return LocaleUtil.getInstance().isRTL() ? R.drawable.ic_back_rtl : R.drawable.ic_back;
    }

    @Override
    protected View getAppBarTitleView() {
        // Returns the same view each time, so BaseActivity moves this one view back into the app
        // bar on each update.
        return _appBarTitleView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Dereferenced at once, so a flight search must already be stored in SearchManager when
        // this screen starts.
        FlightSearch search = SearchManager.getInstance().getFlightSearch();

        _appBarTitleView = new FlightActionBarTitleView(this);
        _appBarTitleView.setTitle(search.getOutboundDepartureTitle(), search.getArrivalTitle(), search.isOneWay());
        // Called again because the base's call in its own onCreate found no title view; without
        // this the app bar would show no title.
        updateActionBarTitleView();

        _loadingPanel = (ILoadingPanelView) findViewById(R.id.loading_panel);
        _emptyTextView = (TextView) findViewById(R.id.empty);
        // Hidden until showMessage puts a result or error text in it.
        ViewUtil.setVisible(_emptyTextView, false);

        _adapter = new FlightServiceAdapter(this);
        ((ListView) findViewById(R.id.list)).setAdapter(_adapter);

        // The panel runs from here until a callback stops it; onResume and onPause keep it in step
        // with the screen's lifecycle.
        _loadingPanel.start();
        // The listener is called on the fetcher's thread.
        new FlightAvailabilityFetcher().requestWithListener(search, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        _loadingPanel.resume();
    }

    @Override
    protected void onPause() {
        _loadingPanel.pause();
        super.onPause();
    }

    @Override
    public void onPrefCurrencyChanged() {
        // The rows format their prices in the app's currency as they are drawn.
        _adapter.notifyDataSetChanged();
    }

    /* Search */

    @Override
    public void onFlightSearchCompleted(final FlightAvailability flightAvailability) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The result can arrive after the screen has been destroyed; returning early keeps
                // it from touching views that are gone.
                if (isDestroyed()) {
                    return;
                }
                _availability = flightAvailability;
                _serviceFilterer = new FlightServiceFilterer(flightAvailability);
                _adapter.setAvailability(flightAvailability);
                _loadingPanel.stop();
                showServices();
                // Runs onPrepareOptionsMenu again, which now sees a non-null availability and can
                // enable the filter item.
                invalidateOptionsMenu();
            }
        });
    }

    @Override
    public void onFlightSearchError(final ApiRequestError error) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) {
                    return;
                }
                _loadingPanel.stop();
                // The API's own text says why there are no flights; other errors get the app's
                // text for their type.
                String message = error.getErrorType() == ApiRequestError.API_ERROR && !TextUtils.isEmpty(error.getErrorMessage()) ?
                        error.getErrorMessage() :
                        IResourcesUtil.getApiRequestErrorMessage(error);
                showMessage(message);
            }
        });
    }

    /**
     * Lists the services whose options pass the filterer.
     */
    private void showServices() {
        // Three cases: a search with no services gives null and the API's no-results text;
        // services that all fail the filter give an empty list and a hint to adjust the filters;
        // otherwise the rows show and the message is hidden. For example, 12 services and a filter
        // that removes all of them lead to the second case.
        List<FlightService> services = _availability.getNumServices() > 0 ?
                _serviceFilterer.getFilteredServices(_filterer) :
                null;

        // Cleared before refilling so services removed by a new filter do not stay in the list.
        _adapter.clear();
        if (services != null) {
            _adapter.addAll(services);
        }
        _adapter.notifyDataSetChanged();

        if (services == null) {
            showMessage(IResourcesUtil.getApiRequestErrorMessage(ApiRequestError.NO_RESULTS_ERROR));
        } else if (services.isEmpty()) {
            showMessage(StringUtil.concatLines(
                    R.string.we_did_not_find_anything_available_matching_your_selection_criteria,
                    R.string.adjust_results_with_filters));
        } else {
            ViewUtil.setVisible(_emptyTextView, false);
        }
    }

    private void showMessage(String message) {
        _emptyTextView.setText(message);
        ViewUtil.setVisible(_emptyTextView, true);
    }

    /* Menu */

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem filterItem = menu.findItem(R.id.action_filter);
        if (filterItem != null) {
            // Enabled only when there are results to filter; checked while the filterer is not
            // clear, to show that a filter is in effect.
            filterItem.setEnabled(_availability != null && _availability.getNumServices() > 0);
            filterItem.setChecked(!_filterer.isClear());
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_filter) {
            showFilterDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showFilterDialog() {
        // The searched trip is the copy the results were fetched with.
        FlightSearch search = _availability.getSearcher();

        IFlightFiltererDialogFragment dialog = FlightFiltererDialogFragment.newInstance();
        dialog.setFilterer(_filterer);
        // The dialog gets the trip's type and dates, together with the layovers, the shortest and
        // longest durations each way and the airports each way found in the results.
        dialog.setFiltersParameters(search.isOneWay(),
                search.getDateIn(),
                search.getDateOut(),
                _availability.getLayoversList(),
                _availability.getMinOutboundDuration(),
                _availability.getMaxOutboundDuration(),
                _availability.getMinInboundDuration(),
                _availability.getMaxInboundDuration(),
                _availability.getOutboundDepartureAirports(),
                _availability.getOutboundArrivalAirports(),
                _availability.getInboundDepartureAirports(),
                _availability.getInboundArrivalAirports());
        dialog.show(getSupportFragmentManager(), IFlightFiltererDialogFragment.TAG);
    }

    @Override
    public void applyFilter(FlightOptionFilterer filterer) {
        // A null filterer leaves both the current filter and the list as they are.
        if (filterer != null) {
            _filterer = filterer;
            showServices();
            invalidateOptionsMenu();
        }
    }

    /* Booking */

    /**
     * Keeps the chosen options in the search manager and books them for the searched passengers.
     * The return option is null for a one-way trip.
     */
    void chooseFlightOptions(FlightOption outbound, FlightOption inbound) {
        // A one-way trip stores null as the return option.
        SearchManager.getInstance().setFlightOptionOutbound(outbound);
        SearchManager.getInstance().setFlightOptionReturn(inbound);

        // The passenger counts come from the availability's searcher, the search the results were
        // fetched with, rather than from SearchManager's current search.
        Occupancy occupancy = _availability.getSearcher().getOccupancy();
        // The return id comes first, and the children count comes before the adults; for example,
        // 2 adults and 1 child give the strings "1" and "2" in that order.
        doFlightBooking(inbound != null ? inbound.getOptionId() : null,
                outbound.getOptionId(),
                String.valueOf(occupancy.getNumChildren()),
                String.valueOf(occupancy.getAdults()));
    }

    /**
     * Opens the booking page of the results with the return option (null for one way), the
     * outbound option, and the numbers of children and adults.
     */
    @Override
    public void doFlightBooking(String returnOptionId, String outboundOptionId, String children, String adults) {
        // When offline, nothing happens.
        if (ContextUtil.isOnline()) {
            // FlightReservationActivity reads these extras; the return extra is null for a one-way
            // trip.
            Intent intent = new Intent(this, FlightReservationActivity.class);
            intent.putExtra(ReservationActivity.URL, _availability.getUrl());
            intent.putExtra(FlightReservationActivity.RETURN_OPTION, returnOptionId);
            intent.putExtra(FlightReservationActivity.OUTBOUND_OPTION, outboundOptionId);
            intent.putExtra(FlightReservationActivity.CHILDREN, children);
            intent.putExtra(FlightReservationActivity.ADULTS, adults);
            startActivity(intent);
        }
    }
}
