/*
 * Shows hotel search results with one list fragment and one map fragment. The list fragment owns
 * the search, its data, the filterer and the orderer. This activity relays between them: the
 * list's callbacks update the loading panel, the title, the map and the filter and order menu
 * items. Dialogs are seeded from the list and send their choices back to the list. Only the
 * list-or-map flag is saved across recreation. The two filter flags change only when the list
 * reports a new status, and every change rebuilds the options menu.
 */
package com.taldero.m.hotel.availability;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.taldero.filtering.hotels.HotelFilterer;
import com.taldero.filtering.hotels.HotelListOrderer;
import com.taldero.generic.model.Place;
import com.taldero.hotel.model.Hotel;
import com.taldero.hotel.model.POI;
import com.taldero.m.BaseActivity;
import com.taldero.m.R;
import com.taldero.m.hotel.detail.HotelDetailActivity;
import com.taldero.m.hotel.detail.HotelDetailPageFragment;
import com.taldero.m.lib.SearchManager;
import com.taldero.m.lib.ui.fonts.TalderoFonts.FontFamily;
import com.taldero.m.lib.ui.fonts.TalderoFonts.FontWeight;
import com.taldero.m.lib.ui.fragments.IHotelFiltererDialogFragment;
import com.taldero.m.lib.ui.fragments.IHotelOrdererDialogFragment;
import com.taldero.m.lib.ui.views.TalderoFontTextView;
import com.taldero.m.lib.ui.views.interfaces.FiltersStatusListener;
import com.taldero.m.lib.ui.views.interfaces.ILoadingPanelView;
import com.taldero.m.lib.utils.LoaderListener;
import com.taldero.m.lib.utils.LocaleUtil;
import com.taldero.m.ui.fragments.HotelFiltererDialogFragment;
import com.taldero.m.ui.fragments.HotelOrdererDialogFragment;

import java.util.List;

/**
 * Hotel results of the home screen's search, as a list or on a map. The list fragment runs the
 * search and holds the filterer and orderer; this screen switches between both fragments, passes
 * every new result to the map, opens the filter and order dialogs and the detail of a hotel.
 */
public class HotelAvailabilityActivity extends BaseActivity implements
        LoaderListener,
        HotelAvailabilityListFragment.HotelDataListener,
        IHotelFiltererDialogFragment.HotelFilterApplicator,
        IHotelOrdererDialogFragment.HotelOrderApplicator,
        FiltersStatusListener {

    /**
     * The tags let onCreate find the fragments the fragment manager restored after recreation.
     */
    private static final String TAG_LIST = "HotelAvailabilityListFragment";
    private static final String TAG_MAP = "HotelAvailabilityMapFragment";
    private static final String ST_SHOWING_MAP = "ST_SHOWING_MAP";

    /**
     * Only results answering this code are read in onActivityResult.
     */
    private static final int REQ_CODE_HOTEL_DETAIL = 1;

    /**
     * The first of the three BaseActivity switches is off here; the home screen turns all three
     * on.
     */
    private static final boolean[] SETTINGS_ENABLED_CONTROLS = new boolean[] { false, true, true };

    private HotelAvailabilityListFragment _listFragment;
    private HotelAvailabilityMapFragment _mapFragment;
    private ILoadingPanelView _loadingPanel;
    private TalderoFontTextView _appBarTitleView;

    /**
     * The only state written to the saved bundle; it sets the map item's title and the direction
     * of the next toggle.
     */
    private boolean _showingMap = false;
    /**
     * Both filter flags start false, including after recreation, until the list fragment reports a
     * status through onFiltersStatusChanged.
     */
    private boolean _filtersEnabled = false;
    private boolean _filtersApplied = false;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_hotel_availability;
    }

    @Override
    protected int getMenuResource() {
        return R.menu.menu_hotel_availability;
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
        return _appBarTitleView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        _appBarTitleView = new TalderoFontTextView(this);
        setActionBarTitleStyle(_appBarTitleView, FontFamily.NORMAL, FontWeight.BOLD, R.dimen.action_bar_font_size, Gravity.START | Gravity.CENTER_VERTICAL);
        // This is only the starting title; onHotelDataChanged replaces it with the list's title
        // whenever the results change.
        _appBarTitleView.setText(SearchManager.getInstance().getHotelSearch().getSearchTitle());
        updateActionBarTitleView();

        _loadingPanel = (ILoadingPanelView) findViewById(R.id.loading_panel);

        // Both fragments stay added: the list runs the search and the map hears of its results
        // while hidden. The list fragment is retained across configuration changes.
        FragmentManager fm = getSupportFragmentManager();
        // On a fresh start both fragments are added into the same container, and the map starts
        // hidden.
        if (savedInstanceState == null) {
            _listFragment = new HotelAvailabilityListFragment();
            _mapFragment = new HotelAvailabilityMapFragment();
            fm.beginTransaction()
                    .add(R.id.availability_container, _listFragment, TAG_LIST)
                    .add(R.id.availability_container, _mapFragment, TAG_MAP)
                    .hide(_mapFragment)
                    .commit();
        } else {
            // After recreation the fragment manager has restored both fragments, so they are
            // looked up by tag and not created again.
            _listFragment = (HotelAvailabilityListFragment) fm.findFragmentByTag(TAG_LIST);
            _mapFragment = (HotelAvailabilityMapFragment) fm.findFragmentByTag(TAG_MAP);
            _showingMap = savedInstanceState.getBoolean(ST_SHOWING_MAP, false);
        }
        // This is set on every creation, because the retained list fragment outlives each activity
        // instance and must report to the current one.
        _listFragment.setFiltersStatusListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The flag is written before super saves the rest of the state.
        outState.putBoolean(ST_SHOWING_MAP, _showingMap);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The loading panel is resumed and paused together with the activity.
        _loadingPanel.resume();
    }

    @Override
    protected void onPause() {
        _loadingPanel.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Leaving the results stops the search; a retained list survives only a configuration
        // change.
        if (isFinishing()) {
            // isFinishing is false during a configuration change, so the search keeps running
            // across a rotation.
            _listFragment.cancelHotelSearchQuery();
        }
        super.onDestroy();
    }

    /* Menu */

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Each item is looked up and skipped if the menu does not have it.
        MenuItem mapItem = menu.findItem(R.id.action_map);
        if (mapItem != null) {
            // The title names the view the tap switches to: while the map is shown, the item reads
            // list.
            mapItem.setTitle(_showingMap ? R.string.list : R.string.map);
        }
        MenuItem filterItem = menu.findItem(R.id.action_filter);
        if (filterItem != null) {
            // Filter and order stay disabled until the list enables them. The check mark shows
            // whether any filter is applied.
            filterItem.setEnabled(_filtersEnabled);
            filterItem.setChecked(_filtersApplied);
        }
        MenuItem orderItem = menu.findItem(R.id.action_order);
        if (orderItem != null) {
            orderItem.setEnabled(_filtersEnabled);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_map) {
            showMap(!_showingMap);
            return true;
        } else if (id == R.id.action_filter) {
            showFilterDialog();
            return true;
        } else if (id == R.id.action_order) {
            showOrderDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showMap(boolean showMap) {
        _showingMap = showMap;
        FragmentManager fm = getSupportFragmentManager();
        if (showMap) {
            // Hide and show keep both fragments added, so the hidden map keeps receiving results
            // and the hidden list keeps its state.
            fm.beginTransaction().hide(_listFragment).show(_mapFragment).commit();
        } else {
            fm.beginTransaction().hide(_mapFragment).show(_listFragment).commit();
        }
        // Rebuilds the menu so onPrepareOptionsMenu can retitle the map item.
        invalidateOptionsMenu();
    }

    private void showFilterDialog() {
        IHotelFiltererDialogFragment dialog = HotelFiltererDialogFragment.newInstance();
        // The dialog starts from the list's current filterer and from the price, board, amenity
        // and POI values of the current results. The user's choice comes back through applyFilter.
        dialog.setFilterer(_listFragment.getHotelFilter());
        dialog.setFiltersParameters(_listFragment.getMinPrice(),
                _listFragment.getMaxPrice(),
                _listFragment.getAvailableBoards(),
                _listFragment.getAvailableAmenities(),
                _listFragment.getPOIs());
        dialog.show(getSupportFragmentManager(), IHotelFiltererDialogFragment.TAG);
    }

    private void showOrderDialog() {
        IHotelOrdererDialogFragment dialog = HotelOrdererDialogFragment.newInstance();
        // The dialog starts from the list's current orderer, and the choice comes back through
        // applyOrder.
        dialog.setOrderer(_listFragment.getHotelOrderer());
        dialog.show(getSupportFragmentManager(), IHotelOrdererDialogFragment.TAG);
    }

    /* Fragments and dialogs */

    @Override
    public void onLoadStarted() {
        _loadingPanel.start();
    }

    @Override
    public void onLoadFinished(boolean success) {
        // The panel stops the same way whether the load succeeded or failed.
        _loadingPanel.stop();
    }

    @Override
    public void onHotelDataChanged(List<Hotel> hotels, Place place, boolean priceRangeChanged) {
        _appBarTitleView.setText(_listFragment.getSearchTitle());
        // The map receives every change, even while it is hidden, so it is up to date when it is
        // shown.
        _mapFragment.setHotels(hotels, place, priceRangeChanged);
    }

    @Override
    public void onPrefCurrencyChanged() {
        // Both fragments redraw, so the hidden one is right when it is shown again.
        _listFragment.updatePriceViews();
        _mapFragment.updatePriceViews();
    }

    @Override
    public void onPrefLengthUnitChanged() {
        _listFragment.updateDistanceViews();
        _mapFragment.updateDistanceViews();
    }

    @Override
    public void onFiltersStatusChanged(FilterStatus newStatus) {
        // ENABLED leaves the applied flag as it was, and APPLIED and RESET leave the enabled flag
        // as it was. For example, after DISABLED and then ENABLED, the filter item is enabled but
        // unchecked until the list reports APPLIED.
        switch (newStatus) {
            case ENABLED:
                _filtersEnabled = true;
                break;
            case DISABLED:
                _filtersEnabled = false;
                _filtersApplied = false;
                break;
            case APPLIED:
                _filtersApplied = true;
                break;
            case RESET:
                _filtersApplied = false;
                break;
        }
        invalidateOptionsMenu();
    }

    @Override
    public void applyFilter(HotelFilterer filterer) {
        // The list fragment takes the new filterer; the other views learn of the filtered results
        // through its callbacks.
        _listFragment.setHotelFilterer(filterer);
    }

    @Override
    public void applyOrder(HotelListOrderer orderer) {
        _listFragment.setHotelOrderer(orderer);
    }

    /**
     * Opens the detail at the given position of the shown (filtered and ordered) hotels.
     */
    public void startHotelDetailActivity(int position) {
        // The detail receives the POI's name, or null when the list returns no filtered POI.
        POI filteredPOI = _listFragment.getFilteredPOI();

        Intent intent = new Intent(this, HotelDetailActivity.class);
        // The position indexes the hotels as currently filtered and ordered, under the key that
        // the detail page fragment defines.
        intent.putExtra(HotelDetailPageFragment.HOTEL_POSITION, position);
        intent.putExtra(HotelDetailActivity.SEARCH_TITLE, _listFragment.getSearchTitle());
        intent.putExtra(HotelDetailActivity.FILTERED_BOARD, _listFragment.getFilteredBoard());
        intent.putExtra(HotelDetailActivity.FILTERED_POI, filteredPOI != null ? filteredPOI.getName() : null);
        startActivityForResult(intent, REQ_CODE_HOTEL_DETAIL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail answers OK with the id of a hotel whose room could not be booked, which
        // leaves the results.
        if (requestCode == REQ_CODE_HOTEL_DETAIL && resultCode == RESULT_OK && data != null
                && data.hasExtra(HotelDetailActivity.HOTEL_ID)) {
            // The fallback id 0 is never used, because hasExtra was checked first.
            _listFragment.removeNoAvailableHotel(data.getIntExtra(HotelDetailActivity.HOTEL_ID, 0));
        }
    }
}
