/*
 * Shows the user's bookings in one or two tabbed list pages and sends booking clicks to the detail
 * screen. onCreate first asks the next-purchases fetcher whether upcoming bookings exist. Success
 * gives two pages (next and all), a no-results error gives a single all-bookings page, an
 * unauthorized error hands off to checkoutPrivacy, and other errors show a message and then close
 * the screen. Each page fragment is registered as a state listener, so a state change returned
 * from the detail screen reaches every list.
 */
package com.taldero.m.user.bookings;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.taldero.downloader.NextPurchasesFetcher;
import com.taldero.generic.model.ApiRequestError;
import com.taldero.generic.model.FetcherListener;
import com.taldero.m.PrivateActivity;
import com.taldero.m.R;
import com.taldero.m.lib.ui.fonts.TalderoFonts.FontFamily;
import com.taldero.m.lib.ui.fonts.TalderoFonts.FontWeight;
import com.taldero.m.lib.ui.views.TalderoFontTextView;
import com.taldero.m.lib.utils.LocaleUtil;
import com.taldero.m.lib.utils.ViewUtil;
import com.taldero.m.user.bookings.detail.BookingDetailActivity;
import com.taldero.purchase.model.Purchase;
import com.taldero.purchase.model.ReservationItem;
import com.taldero.purchase.model.ServiceItemType;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class MyBookingsActivity extends PrivateActivity implements BookingListFragment.PurchaseClickListener {

    /**
     * Request code for the detail screen; its OK result carries the purchase id and new state that
     * are pushed into the lists.
     */
    public static final int REQ_CODE_REFRESH_BOOKING = 6001;

    private MyBookingsPagerAdapter _adapter;
    private ViewPager _viewPager;
    private TabLayout _tabLayout;
    private TalderoFontTextView _appBarTitleView;
    private int _pageCount;
    private List<RefreshBookingStateListener> _refreshBookingListeners;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_CODE_REFRESH_BOOKING && resultCode == Activity.RESULT_OK) {
            // Missing extras default to 0.
            int purchaseId = data.getIntExtra(BookingDetailActivity.PURCHASE_ID, 0);
            int stateId = data.getIntExtra(BookingDetailActivity.STATE_ID, 0);

            // Every fragment the pager holds is notified, since each one is registered in getItem
            // or, when restored with the activity, in instantiateItem.
            for (RefreshBookingStateListener l : _refreshBookingListeners) {
                l.onRefreshState(purchaseId, stateId);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        _appBarTitleView = new TalderoFontTextView(this);
        setActionBarTitleStyle(_appBarTitleView,
                FontFamily.NORMAL,
                FontWeight.BOLD,
                R.dimen.action_bar_font_size, Gravity.START | Gravity.CENTER_VERTICAL);
        _appBarTitleView.setText(R.string.my_bookings);
        updateActionBarTitleView();
        // Created before the fetch starts so that the pager callbacks can register fragments in
        // it.
        _refreshBookingListeners=new ArrayList<>();

        // The fetched items themselves are not used; only success or the kind of error decides the
        // page count.
        NextPurchasesFetcher fetcher = new NextPurchasesFetcher();
        final AlertDialog loadingDialog = ViewUtil.showProgressDialog(MyBookingsActivity.this);
        fetcher.requestWithListener(new FetcherListener<List<ReservationItem>>() {
            @Override
            public void onSuccess(List<ReservationItem> result) {
                // Fetcher callbacks switch to the UI thread before touching the dialog and views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        _pageCount = 2;
                        initTabsAndViewPager();
                    }
                });
            }

            @Override
            public void onError(final ApiRequestError error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();

                        if (error.getErrorType() == ApiRequestError.HTTP_UNAUTHORIZED){
                            onUnauthorizedError();
                        } else if (error.getErrorType() == ApiRequestError.NO_RESULTS_ERROR) {
                            // With no upcoming bookings, only the all-bookings page is shown.
                            _pageCount = 1;
                            initTabsAndViewPager();
                        } else {
                            ViewUtil.showAlertMessage(MyBookingsActivity.this,
                                    R.string.unable_to_complete_request_please_retry_later,
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            finish();
                                        }
                                    });
                        }
                    }
                });
            }
        });
    }

    @Override
    protected View getAppBarTitleView() {
        return _appBarTitleView;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_my_bookings;
    }

    @Override
    protected int getMenuResource() {
        return 0;
    }

    @Override
    protected int getAppBarIconResource() {

        return LocaleUtil.getInstance().isRTL() ? R.drawable.ic_back_rtl : R.drawable.ic_back;
    }

    @Override
    protected boolean[] getSettingsEnabledControls() {
        return null;
    }

    /* Private Methods */

    private void initTabsAndViewPager() {
        // Setup is posted to the main looper, so it runs in a later pass after the current
        // callback returns.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                _viewPager = findViewById(R.id.container);
                _adapter = new MyBookingsPagerAdapter(getSupportFragmentManager());
                _viewPager.setAdapter(_adapter);
                _tabLayout = findViewById(R.id.tabs);

                // Tabs stay left to right in every locale; right-to-left order comes from
                // reversing the pages in getItem and getPageTitle instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    _tabLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                }

                _tabLayout.setupWithViewPager(_viewPager);
                // In RTL the next-bookings page is index 1, the right-hand tab, so the pager opens
                // on it.
                if (LocaleUtil.getInstance().isRTL()) {
                    _viewPager.setCurrentItem(1, false);
                }
            }
        });
    }

    /* Pager Adapter */

    class MyBookingsPagerAdapter extends FragmentPagerAdapter {

        MyBookingsPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int index) {

            // LTR puts next bookings at index 0 and all bookings at index 1, and RTL reverses
            // that; in LTR the page index itself is passed as the list type.
            int listType;
            // With one page, the all bookings list is used.
            if (_pageCount==1) {
                listType = BookingListFragment.TYPE_ALL_PURCHASES;
            } else {
                if (LocaleUtil.getInstance().isRTL()) {
                    listType = index == 0 ? BookingListFragment.TYPE_ALL_PURCHASES : BookingListFragment.TYPE_NEXT_PURCHASES;
                } else {
                    listType = index;
                }
            }

            BookingListFragment listFragment = BookingListFragment.newInstance(listType);
            //set Listener to this fragment
            _refreshBookingListeners.add(listFragment);

            return listFragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A fragment restored with a rebuilt activity is found here without getItem.
            Object fragment = super.instantiateItem(container, position);
            // For a new fragment, super.instantiateItem has already called getItem, which
            // registered it, so this check prevents a second registration.
            if (!_refreshBookingListeners.contains(fragment)) {
                _refreshBookingListeners.add((RefreshBookingStateListener) fragment);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // The adapter is only created after the fetch has set _pageCount to 1 or 2.
            return _pageCount;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A single page always holds all bookings, whatever the locale.
            if (_pageCount==1) {
                return getString(R.string.all_bookings);
            }

            boolean isLTR = !LocaleUtil.getInstance().isRTL();
            switch (position) {
                case 0:
                    return getString(isLTR ? R.string.next_bookings : R.string.all_bookings);
                case 1:
                    return getString(isLTR ? R.string.all_bookings : R.string.next_bookings);
                default:
                    return null;
            }
        }
    }

    @Override
    public void onPurchaseClicked(Purchase purchase) {
        Intent intent = new Intent(MyBookingsActivity.this, BookingDetailActivity.class);
        intent.putExtra(TOKEN, getIntent().getStringExtra(TOKEN));
        ReservationItem item = purchase.getItems().get(0);
        intent.putExtra(BookingDetailActivity.PURCHASE_ID, item.getPurchaseId());

        ServiceItemType[] types = item.getRelatedTypes();
        String[] typesString = new String[types.length];
        for (int i = 0; i < typesString.length; i++) {
            typesString[i] = types[i].name();
        }

        intent.putExtra(BookingDetailActivity.RELATED_TYPES, typesString);
        startActivityForResult(intent, REQ_CODE_REFRESH_BOOKING);
    }

    public void onUnauthorizedError() {
        checkoutPrivacy();
    }
}
