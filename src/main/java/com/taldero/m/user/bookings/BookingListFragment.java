/*
 * Shows the user's bookings in a RecyclerView in one of two modes, fixed by the fragment argument.
 * The upcoming mode fetches once with NextPurchasesFetcher. The full mode fetches pages of ten
 * with PurchasesFetcher, is sortable through the adapter, loads more as the user scrolls down, and
 * adds a go-to-top button. Each load sets _loading and the adapter's loading row; callbacks are
 * posted to the main thread, merged into _purchaseList and pushed to the adapter. The host must
 * implement PurchaseClickListener and, for unauthorized errors, be a MyBookingsActivity.
 */
package com.taldero.m.user.bookings;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldero.downloader.NextPurchasesFetcher;
import com.taldero.downloader.PurchasesFetcher;
import com.taldero.generic.model.ApiRequestError;
import com.taldero.generic.model.FetcherListener;
import com.taldero.m.R;
import com.taldero.m.lib.ui.views.SpinnerTalderoFontTextView;
import com.taldero.m.lib.utils.ViewUtil;
import com.taldero.purchase.model.Purchase;
import com.taldero.purchase.model.PurchaseList;
import com.taldero.purchase.model.PurchaseListOrder;
import com.taldero.purchase.model.ReservationItem;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

public class BookingListFragment extends Fragment implements BookingsAdapter.OnItemClickListener, RefreshBookingStateListener {

    public static final int TYPE_ALL_PURCHASES = 1;
    public static final int TYPE_NEXT_PURCHASES = 0;

    private static final String ARG_BOOKING_LIST_TYPE = "BOOKING_LIST_TYPE";
    /**
     * The next page is requested once the last visible position plus this value reaches the item
     * count. For example, with 10 rows, seeing position 9 gives 9 + 1 = 10 <= 10, so page 2 is
     * requested.
     */
    private static final int VISIBLE_THRESHOLD = 1;

    private int _purchaseListType;

    /**
     * This flag is true from the start of a request until its callback runs on the main thread.
     * The scroll listener starts no page while it is set.
     */
    private boolean _loading = false;
    private int _totalItemCount;
    private int _lastVisibleItem;
    /**
     * This is the one-based page number for PurchasesFetcher. The scroll listener raises it before
     * a load, a failed load lowers it again, and a new order resets it to 1.
     */
    private int _page = 1;
    /**
     * Set to false by error type 2, the end of the list; a new order sets it back.
     */
    private boolean _canLoadMore = true;


    private FloatingActionButton _goToTopFab;

    /**
     * Holds the items from every page. Both modes write to it, and it is emptied only when the
     * sort order changes.
     */
    private final PurchaseList _purchaseList = new PurchaseList();
    private final PurchasesFetcher _fetcher = new PurchasesFetcher();
    /**
     * Callbacks and loading toggles are posted to this handler, so the list, the adapter and the
     * flags are touched only on the main thread.
     */
    private final Handler _uiHandler = new Handler(Looper.getMainLooper());

    private final BookingsAdapter _adapter = new BookingsAdapter(this);
    private TextView _emptyView;
    private static final int ITEMS_PAGE_SIZE = 10;

    private PurchaseListOrder _orderCriterion = PurchaseListOrder.PURCHASE_DATE_DESC;

    /**
     * The type is stored in the arguments, so onCreateView can still read it after the system
     * recreates the fragment.
     */
    public static BookingListFragment newInstance(int purchaseListType) {
        BookingListFragment fragment = new BookingListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_BOOKING_LIST_TYPE, purchaseListType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_booking_list, container, false);

        // Arguments must be set, as newInstance does. A bundle without the key yields 0, which is
        // TYPE_NEXT_PURCHASES.
        _purchaseListType = getArguments().getInt(ARG_BOOKING_LIST_TYPE);
        if (_purchaseListType == TYPE_ALL_PURCHASES) {
            // Sorting is offered only for the full list. Picking the current order again does
            // nothing. A new order restarts at page 1, clears the loaded items, shows the emptied
            // list, and fetches the first page in that order.
            _adapter.setSortable(true, _orderCriterion, new SpinnerTalderoFontTextView.SpinnerTalderoFontTextViewListener<PurchaseListOrder>() {
                @Override
                public void onItemSelected(PurchaseListOrder item, int position) {
                    if (_orderCriterion != item) {
                        _orderCriterion = item;
                        _page = 1;
                        _canLoadMore = true;
                        _purchaseList.removeAllItems();
                        _adapter.setOrderCriterion(_orderCriterion);
                        _adapter.setPurchases(_purchaseList.getCompletePurchases());
                        loadAllPurchasesNextPage();
                    }
                }
            });
        }

        _emptyView = (TextView) view.findViewById(R.id.empty);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        final RecyclerView bookingsRecyclerView = (RecyclerView) view.findViewById(R.id.bookings_recycler_view);
        bookingsRecyclerView.setAdapter(_adapter);
        bookingsRecyclerView.setLayoutManager(layoutManager);
        // The upcoming list loads once with no paging. _goToTopFab is assigned only in the other
        // branch, the only one whose listener uses it.
        if (_purchaseListType == TYPE_NEXT_PURCHASES) {
            loadNextPurchases();
        } else {
            _goToTopFab = (FloatingActionButton) view.findViewById(R.id.fab_go_to_top);
            _goToTopFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bookingsRecyclerView.smoothScrollToPosition(0);
                }
            });

            bookingsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // The position is updated on every scroll, but a further page is considered
                    // only on downward scrolls (dy > 0).
                    _lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    if(dy > 0) {
                        _totalItemCount = layoutManager.getItemCount();

                        if(!_loading && (_totalItemCount <= (_lastVisibleItem + VISIBLE_THRESHOLD))){
                            if(_canLoadMore) {
                                // Reach end of list and can still load new items
                                _page++;
                                loadAllPurchasesNextPage();
                            }
                        }
                    }
                    // The button appears once the last visible position passes 5 and hides again
                    // below 6. The visibility checks stop show and hide from being called on every
                    // scroll event.
                    if (_lastVisibleItem > 5 && _goToTopFab.getVisibility() != View.VISIBLE) {
                        _goToTopFab.show();
                    } else if (_lastVisibleItem < 6 && _goToTopFab.getVisibility() == View.VISIBLE) {
                        _goToTopFab.hide();
                    }
                }
            });

            loadAllPurchasesNextPage();
        }

        return view;
    }

    /**
     * _loading is set at once on the calling thread, while the loading row is posted to the
     * handler. Each request gets a new listener.
     */
    private void loadNextPurchases() {
        _uiHandler.post(new Runnable() {
            @Override
            public void run() {
                _adapter.setLoading(true);
            }
        });

        _loading = true;

        new NextPurchasesFetcher().requestWithListener(new PurchasesFetcherListener());
    }

    /**
     * This method reads _page and _orderCriterion when it is called, so the scroll and sort
     * listeners set them before calling it.
     */
    private void loadAllPurchasesNextPage() {
        _uiHandler.post(new Runnable() {
            @Override
            public void run() {
                _adapter.setLoading(true);
            }
        });

        _loading = true;

        _fetcher.requestWithListener(_page, ITEMS_PAGE_SIZE, _orderCriterion,
                                    new PurchasesFetcherListener());
    }

    /**
     * Both fetchers share this listener. Each callback first clears _loading and the loading row
     * on the main thread.
     */
    private class PurchasesFetcherListener implements FetcherListener<List<ReservationItem>> {

        @Override
        public void onSuccess(final List<ReservationItem> result) {
            _uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    _loading = false;
                    _adapter.setLoading(false);
                    // Results are merged into the accumulated list. The full mode then receives
                    // getCompletePurchases, and the upcoming mode receives getAllPurchases.
                    for(ReservationItem item : result){
                        _purchaseList.insertItem(item);
                    }
                    _adapter.setPurchases(_purchaseListType == TYPE_ALL_PURCHASES ?
                            _purchaseList.getCompletePurchases() : _purchaseList.getAllPurchases());
                }
            });
        }

        @Override
        public void onError(final ApiRequestError error) {
            _uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    _loading = false;
                    _adapter.setLoading(false);

                    // The null and finishing checks skip the unauthorized handler when the
                    // fragment is detached or its host is closing.
                    if (error.getErrorType() == ApiRequestError.HTTP_UNAUTHORIZED){
                        MyBookingsActivity activity = (MyBookingsActivity) getActivity();
                        if(activity != null && !activity.isFinishing()){
                            activity.onUnauthorizedError();
                        }
                    }
                    else {
                        // NO_RESULTS_ERROR stops paging and leaves the empty view's text
                        // unchanged. Any other error writes the retry message into that view.
                        if(error.getErrorType() == ApiRequestError.NO_RESULTS_ERROR){
                            _canLoadMore = false;
                        }
                        else{
                            // The failed page is asked for again at the next scroll.
                            if (_page > 1) _page--;
                            _emptyView.setText(R.string.unable_to_complete_request_please_retry_later);
                        }
                        // With no rows, the empty view is shown. With rows, a real failure appears
                        // as a toast that reuses the empty view's text, while the end of the list
                        // produces no message.
                        if (_adapter.getItemCount() == 0) {
                            ViewUtil.setVisible(_emptyView, true);
                        }
                        else if(error.getErrorType() != ApiRequestError.NO_RESULTS_ERROR) {
                            ViewUtil.showToast(_emptyView.getText().toString());
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onItemClick(View v, int position) {
        // The host activity must implement PurchaseClickListener, or this cast throws.
        Purchase purchase = _adapter.getPurchaseAt(position);
        ((PurchaseClickListener) getActivity()).onPurchaseClicked(purchase);
    }

    @Override
    public void onRefreshState(int purchaseId, int stateId) {
        // The adapter maps the purchase id to its row, which is then redrawn.
        int purchasePosition = _adapter.refreshState(purchaseId, stateId);
        _adapter.notifyItemChanged(purchasePosition);
    }

    public interface PurchaseClickListener {
        void onPurchaseClicked(Purchase purchase);
    }
}
