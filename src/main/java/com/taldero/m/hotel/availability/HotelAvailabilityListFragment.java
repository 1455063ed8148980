/*
 * Runs a hotel search in the background, keeps its result and shows the hotels that pass the
 * current filters and ordering in a list. Every change of result, filter or ordering goes through
 * onHotelDataChanged, which sends the same filtered list to the adapter, the shared SearchManager
 * and the host activity. The host must implement LoaderListener and HotelDataListener, since
 * onAttach casts it to both. The fragment is retained across configuration changes, so a search,
 * its result and its filters outlive the activity that started them. setHotelFilterer recomputes
 * best prices and reference distances on the stored result before refreshing, but only for the
 * parts of the filter that changed.
 */
package com.taldero.m.hotel.availability;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.taldero.downloader.HotelFetcher;
import com.taldero.filtering.hotels.AmenityFilter;
import com.taldero.filtering.hotels.AmenityType;
import com.taldero.filtering.hotels.BoardFilter;
import com.taldero.filtering.hotels.HotelFilterer;
import com.taldero.filtering.hotels.HotelListOrderer;
import com.taldero.filtering.hotels.HotelRangeFilter;
import com.taldero.generic.model.ApiRequestError;
import com.taldero.generic.model.AppEnvironment;
import com.taldero.generic.model.Place;
import com.taldero.hotel.model.BoardType;
import com.taldero.hotel.model.Hotel;
import com.taldero.hotel.model.HotelAvailability;
import com.taldero.hotel.model.POI;
import com.taldero.m.R;
import com.taldero.m.lib.IBaseListFragment;
import com.taldero.m.lib.SearchManager;
import com.taldero.m.lib.ui.views.interfaces.FiltersStatusListener;
import com.taldero.m.lib.utils.CurrencyManager;
import com.taldero.m.lib.utils.IResourcesUtil;
import com.taldero.m.lib.utils.LoaderListener;
import com.taldero.m.lib.utils.LogUtil;
import com.taldero.m.lib.utils.ObjectUtil;
import com.taldero.m.lib.utils.StringUtil;
import com.taldero.m.lib.utils.TrackerUtil;
import com.taldero.m.lib.utils.ViewUtil;
import com.taldero.m.ui.views.AmenityListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Rows with a horizontal scroll area report their clicks through AmenityListView.ClickDelegate, so
 * they open the hotel detail the same way a plain list click does.
 */
public class HotelAvailabilityListFragment extends IBaseListFragment implements AmenityListView.ClickDelegate {
    private static final String SCREEN_NAME = "Android: Hoteles - Disponibilidad";
    /**
     * Holds the active filters and the orderer. setHotelFilterer swaps it for a whole new
     * instance, and each new search resets it to a fresh HotelFilterer.
     */
    private HotelFilterer _filter;
    /**
     * True only when the last result holds at least one hotel. getHotels, getAvailableBoards and
     * getAvailableAmenities return nothing while it is false.
     */
    private boolean _validAvailability;
    /**
     * Units and currency seen when the views were last drawn. onResume compares the current
     * settings with these and redraws only if they differ.
     */
    private boolean _isImperial;
    private String _currencyCode;
    /**
     * Defaults of 10 and 1000 stay in place until a successful search replaces them with the
     * result's own price range. setHotelFilterer falls back on them when there is no price range
     * filter.
     */
    private float _minPrice;
    private float _maxPrice;
    /**
     * Set when a search starts and left set after it finishes. onActivityCreated relies on this to
     * tell a retained instance from a fresh one. Only cancelHotelSearchQuery clears it.
     */
    private HotelFetcherAsyncTask _searchTask = null;
    private HotelAvailability _hotelAvailability;
    private HotelAvailabilityAdapter _adapter;
    private TextView _emptyTextView;
    private LoaderListener _loaderListener;
    private HotelDataListener _hotelDataListener;
    private FiltersStatusListener _filtersStatusListener;
    private Activity _activity;

    public HotelAvailabilityListFragment() {
        super();
        _validAvailability = false;
        _hotelAvailability = null;
        _filter = new HotelFilterer(null, new ArrayList<AmenityFilter>());
        _minPrice = 10;
        _maxPrice = 1000;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each cast throws ClassCastException if the host does not implement the type, so a wrong
        // host fails here at attach time.
        _activity = (Activity) context;
        _loaderListener = (LoaderListener) context;
        _hotelDataListener = (HotelDataListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /* Retain this fragment across configuration changes */
        setRetainInstance(true);
        // These snapshots are the baseline that updatePriceViews and updateDistanceViews compare
        // against.
        _currencyCode = CurrencyManager.getInstance().getCurrentCurrencyCode();
        _isImperial = AppEnvironment.getInstance().isImperialUnits();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.l(doLog, TAG, "onCreateView: " + this);
        
        final View rootView = inflater.inflate(R.layout.fragment_availability_list, container, false);

        // The message in this empty view is chosen by setHotelAvailability, depending on whether
        // the search failed, found nothing, or found hotels that the filters then hid.
        _emptyTextView = (TextView) rootView.findViewById(android.R.id.empty);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The search is started before the adapter exists; onPostExecute runs on the main thread
        // after this method returns, so _adapter is set by the time the results are applied. A
        // retained instance keeps its search, results and filters: the new activity shows its
        // loading panel while that search runs, and its map, created after this fragment, hears of
        // the results from a post.
        if (_searchTask == null) {
            runHotelSearchQuery();
        } else if (_hotelAvailability == null) {
            _loaderListener.onLoadStarted();
        } else {
            getListView().post(new Runnable() {
                @Override
                public void run() {
                    onHotelDataChanged(false);
                }
            });
        }

        // The adapter is rebuilt on each activity creation because it takes the current activity
        // as its context.
        _adapter = new HotelAvailabilityAdapter(_activity, R.layout.row_hotel);
        setListAdapter(_adapter);
        _adapter.setHorizontalScrollViewClickDelegate(this);

        // A fresh instance gets an empty list here, because _validAvailability is still false, so
        // the filters start disabled. A retained instance with results refills the list at once.
        List<Hotel> hotels = getHotels();
        updateAdapter(hotels);
        onHotelFiltersEnabled(!hotels.isEmpty());

        /* Send Analytics */
        TrackerUtil.sendScreenView(SCREEN_NAME);
    }

    @Override
    public void onResume() {
        super.onResume();

        /* Update currency and units in case they have changed */
        updatePriceViews();
        updateDistanceViews();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        /* Send Analytics */
        if (!hidden) {
            TrackerUtil.sendScreenView(SCREEN_NAME);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Listeners are the host activity, so they are released here to avoid holding it through
        // the retained fragment; callbacks check them for null.
        _loaderListener = null;
        _hotelDataListener = null;
    }

    /**
     * The adapter position is passed straight to the activity, which opens the detail screen for
     * it.
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        ((HotelAvailabilityActivity) _activity).startHotelDetailActivity(position);
    }

    @Override
    public void onClick(int position) {
        ((HotelAvailabilityActivity) _activity).startHotelDetailActivity(position);
    }

    /**
     * If the activity is finishing, no task is created and _searchTask keeps whatever value it
     * had.
     */
    public void runHotelSearchQuery() {
        /* Only start fetching hotels while the activity is still around */
        if (!_activity.isFinishing()) {
            _searchTask = new HotelFetcherAsyncTask();
            _searchTask.execute();
        }
    }

    public void cancelHotelSearchQuery() {
        if (_searchTask != null) {
            // A cancelled AsyncTask runs onCancelled instead of onPostExecute, so a cancelled
            // search never reaches setHotelAvailability.
            _searchTask.cancel(true);
            _searchTask = null;
        }
    }

    /**
     * Expects a non-null result. An error takes precedence over an empty result. Only a result
     * with hotels updates _minPrice and _maxPrice and sets the "nothing matches your filters"
     * message, which is shown when filtering leaves the list empty.
     */
    private void setHotelAvailability(HotelAvailability hotelAvailability) {
        _hotelAvailability = hotelAvailability;
        _validAvailability = _hotelAvailability.getNumHotels() > 0;

        if (_hotelAvailability.isError()) {
            _emptyTextView.setText(IResourcesUtil.getApiRequestErrorMessage(_hotelAvailability.getError().intValue()));
            TrackerUtil.sendError("Error buscando hoteles: " + _hotelAvailability.getErrorDesc());
        } else if (!_validAvailability) {
            _emptyTextView.setText(IResourcesUtil.getApiRequestErrorMessage(ApiRequestError.NO_RESULTS_ERROR));
            TrackerUtil.sendError("Error buscando hoteles: NO RESULTS");
        } else {
            _emptyTextView.setText(StringUtil.concatLines(
                    R.string.we_did_not_find_anything_available_matching_your_selection_criteria,
                    R.string.adjust_results_with_filters));
            _minPrice = _hotelAvailability.getMinPrice();
            _maxPrice = _hotelAvailability.getMaxPrice();
        }

        // A new result is reported with filtersChanged false, even though the price range may have
        // just changed.
        onHotelDataChanged(false);
    }

    /**
     * The host listener is skipped once it has been cleared in onDetach, but the adapter and
     * SearchManager are still updated.
     */
    private void onHotelDataChanged(boolean filtersChanged) {
        List<Hotel> hotels = getHotels();
        SearchManager.getInstance().setHotels(hotels);
        updateAdapter(hotels);
        if (_hotelDataListener != null) {
            _hotelDataListener.onHotelDataChanged(hotels, getSearchedPlace(), filtersChanged);
        }
    }

    /**
     * Clear followed by addAll replaces the contents, so the adapter never shows a mix of old and
     * new hotels.
     */
    private void updateAdapter(List<Hotel> hotels) {
        _adapter.clear();
        _adapter.addAll(hotels);
        _adapter.notifyDataSetChanged();
    }

    private List<Hotel> getHotels() {
        // Filtering runs again on each call against the full stored hotel list, so removing a
        // filter brings hotels back.
        if (_validAvailability) {
            return _filter.filterHotels(_hotelAvailability.getHotels());
        } else {
            return Collections.emptyList();
        }
    }

    public void setFiltersStatusListener(FiltersStatusListener filtersStatusListener) {
        _filtersStatusListener = filtersStatusListener;
    }

    /**
     * The filters are enabled only when there are hotels to filter, both after a search and when
     * the view is rebuilt.
     */
    private void onHotelFiltersEnabled(boolean isEnabled) {
        if (_filtersStatusListener != null) {
            _filtersStatusListener.onFiltersStatusChanged(
                    isEnabled ? FiltersStatusListener.FilterStatus.ENABLED :
                            FiltersStatusListener.FilterStatus.DISABLED);
        }
    }

    private Place getSearchedPlace() {
        return _hotelAvailability != null ? _hotelAvailability.getPlace() : null;
    }

    public HotelListOrderer getHotelOrderer() {
        return _filter.getOrderer();
    }

    public void setHotelOrderer(HotelListOrderer hotelOrderer) {
        // A null or equal orderer is ignored and causes no refresh.
        if (hotelOrderer != null && !hotelOrderer.equals(_filter.getOrderer())) {
            _filter.setOrderer(hotelOrderer);
            onHotelDataChanged(false);
        }
    }

    public HotelFilterer getHotelFilter() {
        return _filter;
    }

    public void setHotelFilterer(HotelFilterer hotelFilterer) {
        // The current filter parts are captured before _filter is replaced, so they can be
        // compared with the new filterer's parts below.
        POI currentReferencePOI = _filter.getReferencePOI();
        HotelRangeFilter currentPriceRangeFilter = _filter.getPriceRangeFilter();
        BoardFilter currentBoardFilter = _filter.getBoardFilter();

        // A null filterer, or one equal to the current one, leaves everything unchanged and
        // notifies nobody.
        if (hotelFilterer != null && !hotelFilterer.equals(_filter)) {
            /* Setup new filterer to filter hotels */
            _filter = hotelFilterer;

            HotelRangeFilter updatedPriceRangeFilter = hotelFilterer.getPriceRangeFilter();
            BoardFilter updatedBoardFilter = _filter.getBoardFilter();

            /* Check if price lists should be recalculated for selected board */
            boolean recalculatePrices = !ObjectUtil.equals(currentPriceRangeFilter, updatedPriceRangeFilter) ||
                    !ObjectUtil.equals(currentBoardFilter, updatedBoardFilter);

            // Before the first results there are no prices or distances to recalculate.
            if (recalculatePrices && _hotelAvailability != null) {
                // With no price range filter the full range of the search is used.
                float minPrice = updatedPriceRangeFilter != null ?
                        updatedPriceRangeFilter.getMinValue() : _minPrice;
                float maxPrice = updatedPriceRangeFilter != null ?
                        updatedPriceRangeFilter.getMaxValue() : _maxPrice;
                String board = updatedBoardFilter != null ?
                        updatedBoardFilter.getBoard() : null;
                /* Update price lists */
                _hotelAvailability.calculateBestPrice(board, minPrice, maxPrice);
            }

            POI updatedReferencePOI = _filter.getReferencePOI();

            /* Check if distance should be recalculated */
            if (_hotelAvailability != null && !ObjectUtil.equals(currentReferencePOI, updatedReferencePOI)) {
                /* Update reference point distance values */
                _hotelAvailability.calculateDistancesToReferencePoint(
                        updatedReferencePOI != null ? updatedReferencePOI.getCoords() : null);
            }

            // The recalculatePrices flag reaches the listener as its priceRangeChanged argument.
            onHotelDataChanged(recalculatePrices);

            if (_filtersStatusListener != null) {
                // A cleared filterer is reported as RESET and any other as APPLIED.
                _filtersStatusListener.onFiltersStatusChanged(hotelFilterer.isClear() ?
                        FiltersStatusListener.FilterStatus.RESET :
                        FiltersStatusListener.FilterStatus.APPLIED);
            }
        }
    }

    public float getMinPrice() {
        return _minPrice;
    }

    public float getMaxPrice() {
        return _maxPrice;
    }

    public String getFilteredBoard() {
        BoardFilter boardFilter = _filter.getBoardFilter();
        return boardFilter != null ? boardFilter.getBoard() : null;
    }

    public List<BoardType> getAvailableBoards() {
        // Returns null rather than an empty list when there are no valid results, so callers must
        // check for it.
        return _validAvailability ? _hotelAvailability.getBoardTypes() : null;
    }

    public List<AmenityType> getAvailableAmenities() {
        return _validAvailability ? _hotelAvailability.getAmenityTypes() : null;
    }

    public POI getFilteredPOI() {
        return _filter.getReferencePOI();
    }

    public List<POI> getPOIs() {
        // Reads the place from the searcher, unlike getSearchedPlace, which uses the
        // availability's own getPlace.
        return _hotelAvailability != null ? _hotelAvailability.getSearcher().getPlace().getPOIs() : null;
    }

    public Place getPlace() {
        return _hotelAvailability != null ? _hotelAvailability.getSearcher().getPlace() : null;
    }

    public String getSearchTitle() {
        // Returns an empty string before any result exists.
        return _hotelAvailability != null ? _hotelAvailability.getSearcher().getSearchTitle() : "";
    }

    /**
     * hotelId is the id of the hotel to remove from _hotelAvailability, not a position in the
     * list shown in the adapter.
     */
    public void removeNoAvailableHotel(int hotelId) {
        // Dereferences _hotelAvailability directly, so it may be called only after a result has
        // arrived.
        _hotelAvailability.removeHotel(hotelId);
        onHotelDataChanged(false);
    }

    public List<Hotel> getListHotel() {
        // Copies the hotels in display order, which is the filtered and ordered list. It is empty
        // before the adapter exists.
        List<Hotel> hotels = new ArrayList<>();
        int count = _adapter != null ? _adapter.getCount() : 0;

        for (int i = 0; i < count; i++){
            hotels.add(_adapter.getItem(i));
        }

        return hotels;
    }

    /**
     * Updates the price views if the currency has been changed.
     */
    public void updatePriceViews() {
        String currentCurrencyCode = CurrencyManager.getInstance().getCurrentCurrencyCode();

        if (!currentCurrencyCode.equals(_currencyCode)) {
            _currencyCode = currentCurrencyCode;

            // Only the visible rows are rebound here. Rows outside the visible range are not
            // touched by this method.
            ListView listView = getListView();
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            int lastVisiblePosition = listView.getLastVisiblePosition();

            /* Update prices of visible list items */
            for (int i = firstVisiblePosition; i <= lastVisiblePosition; ++i) {
                // Child indexes are relative to the first visible row. With positions 3 to 7
                // visible, children 0 to 4 map to adapter items 3 to 7.
                View visibleItem = listView.getChildAt(i - firstVisiblePosition);
                HotelAvailabilityAdapter.ViewHolder holder =
                        (HotelAvailabilityAdapter.ViewHolder) visibleItem.getTag();
                _adapter.updatePriceView(holder, _adapter.getItem(i));
            }
        }
    }

    public void updateDistanceViews() {
        boolean isImperial = AppEnvironment.getInstance().isImperialUnits();

        if (isImperial != _isImperial) {
            _isImperial = isImperial;

            // Follows the same visible-row walk as updatePriceViews, but redraws distance text in
            // the current units.
            ListView listView = getListView();
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            int lastVisiblePosition = listView.getLastVisiblePosition();

            /* Update distance of visible items */
            for (int i = firstVisiblePosition; i <= lastVisiblePosition; ++i) {
                View visibleItem = listView.getChildAt(i - firstVisiblePosition);
                HotelAvailabilityAdapter.ViewHolder holder =
                        (HotelAvailabilityAdapter.ViewHolder) visibleItem.getTag();
                ViewUtil.loadHotelDistanceView(holder.distanceTextView,
                        _adapter.getItem(i).getDistanceToReferencePoint());
            }
        }
    }

    /**
     * onPreExecute and onPostExecute run on the main thread, so they may touch views and fields.
     * Only doInBackground runs on a worker thread.
     */
    private class HotelFetcherAsyncTask extends AsyncTask<Void, Void, HotelAvailability> {
        @Override
        protected void onPreExecute() {
            /* When running the query, we are loading hotels */
            if (_loaderListener != null) {
                _loaderListener.onLoadStarted();
            }

            // The filters are reset before each new search, so filters chosen for an old result
            // never apply to a new one.
            _filter = new HotelFilterer();
            super.onPreExecute();
        }

        @Override
        protected HotelAvailability doInBackground(Void... params) {
            HotelFetcher hotelFetcher = new HotelFetcher();
            /* Trigger WebService call */
            return hotelFetcher.request(SearchManager.getInstance().getHotelSearch());
        }

        @Override
        protected void onPostExecute(HotelAvailability hotelAvailability) {
            // setHotelAvailability must come first so that onLoadFinished and
            // onHotelFiltersEnabled see the new value of _validAvailability.
            setHotelAvailability(hotelAvailability);
            /* When post execute, we stop to load */
            if (_loaderListener != null) {
                _loaderListener.onLoadFinished(_validAvailability);
            }
            onHotelFiltersEnabled(_validAvailability);
            super.onPostExecute(hotelAvailability);
        }
    }

    /**
     * Implemented by the host activity. The flag is true when a filter change forced best prices
     * to be recomputed.
     */
    public interface HotelDataListener {
        void onHotelDataChanged(List<Hotel> hotels, Place place, boolean priceRangeChanged);
    }
}
