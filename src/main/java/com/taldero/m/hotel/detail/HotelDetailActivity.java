/*
 * Shows the current search's hotels as swipeable detail pages and hands booking off to a
 * reservation screen. onCreate takes the hotel list from SearchManager, builds a pager adapter
 * sized to it and opens the page named in the intent. Each page fragment reads its hotel back
 * through getHotel, so page index and list order must agree. A booking from a page starts
 * HotelReservationActivity with request code 1; a cancelled result closes this screen too,
 * returning that hotel's id, while currency or unit changes refresh the pages in place.
 */
package com.taldero.m.hotel.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.taldero.generic.model.AppEnvironment;
import com.taldero.hotel.model.Hotel;
import com.taldero.m.BaseActivity;
import com.taldero.m.R;
import com.taldero.m.lib.ReservationActivity;
import com.taldero.m.lib.SearchManager;
import com.taldero.m.lib.ui.fonts.TalderoFonts.FontFamily;
import com.taldero.m.lib.ui.fonts.TalderoFonts.FontWeight;
import com.taldero.m.lib.ui.views.TalderoFontTextView;
import com.taldero.m.lib.ui.views.interfaces.IHotelDetailView;
import com.taldero.m.lib.utils.ContextUtil;
import com.taldero.m.lib.utils.LocaleUtil;
import com.taldero.m.lib.utils.PreferencesUtil;
import com.taldero.m.lib.utils.TrackerUtil;
import com.taldero.m.ui.ZoomOutPageTransformer;
import com.taldero.m.ui.fragments.HotelDetailHelpDialogFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HotelDetailActivity extends BaseActivity implements IHotelDetailView.HotelBookingListener {

	public static final String SEARCH_TITLE = "SEARCH_TITLE";
	public static final String FILTERED_BOARD = "FILTERED_BOARD";
	public static final String FILTERED_POI = "FILTERED_POI";

	/**
	 * Result extra key holding the id of the hotel whose booking was last started.
	 */
	public static final String HOTEL_ID = "HOTEL_ID";

	private TalderoFontTextView _appBarTitleView;
	private HotelDetailFragmentPagerAdapter _adapter;
	/**
	 * Starts as SearchManager's list; in RTL layouts it is replaced by a reversed copy, and
	 * getHotel indexes whichever list is current.
	 */
	private List<Hotel> _hotels;

	/**
	 * Read from preferences in onCreate and consumed in onStart.
	 */
	private boolean _showHelpDialog;
	/**
	 * Stored by doHotelBooking before the reservation screen opens, read back in onActivityResult.
	 */
	private int _currentHotelId;

	private static final boolean[] SETTINGS_ENABLED_CONTROLS = new boolean[] { false, true, true };

	@Override
	protected View getAppBarTitleView() {
		return _appBarTitleView;
	}

	@Override
	protected int getAppBarIconResource() {
		return LocaleUtil.getInstance().isRTL() ? R.drawable.ic_back_rtl : R.drawable.ic_back;
	}

	@Override
	protected boolean[] getSettingsEnabledControls() {
		return SETTINGS_ENABLED_CONTROLS;
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.activity_hotel_detail;
	}

	@Override
	protected int getMenuResource() {
		return R.menu.menu_basic;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The preference is stored as a string and defaults to "true", so help shows on the first
		// visit; any value other than "true" (ignoring case) reads as false.
		_showHelpDialog = Boolean.valueOf(PreferencesUtil.readPref(PreferencesUtil.PreferenceKey.SHOW_HOTEL_DETAIL_HELP, "true"));
		_hotels = SearchManager.getInstance().getHotels();

		String searchTitle = getIntent().getStringExtra(SEARCH_TITLE);
		int currentHotelPosition = getIntent().getIntExtra(HotelDetailPageFragment.HOTEL_POSITION, 0);
		String filteredBoard = getIntent().getStringExtra(FILTERED_BOARD);
		String filteredPOI = getIntent().getStringExtra(FILTERED_POI);

		_appBarTitleView = new TalderoFontTextView(this);
		setActionBarTitleStyle(_appBarTitleView, FontFamily.CONDENSED, FontWeight.LIGHT, R.dimen.action_bar_font_size);
		_appBarTitleView.setText(searchTitle);
		updateActionBarTitleView();

		// The count is taken before the RTL reversal, which keeps the list's size, so it stays
		// valid.
		_adapter = new HotelDetailFragmentPagerAdapter(getSupportFragmentManager(), _hotels.size(), filteredBoard, filteredPOI);

		// ViewPager and its adapters use support library
		// fragments, so use getSupportFragmentManager.
		ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);

		viewPager.setAdapter(_adapter);
		// Set up a PageTransformer and the style of page turn
		viewPager.setPageTransformer(true, new ZoomOutPageTransformer());

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// The field is read at call time, so in RTL the position indexes the reversed list
				// and the tracked id matches the page shown.
				TrackerUtil.sendAction("hotelId=" + _hotels.get(position).getId());
			}
		});

		// In right-to-left layouts a copy of the shared list is reversed so swiping follows reading
		// direction. The position from the intent is mirrored, e.g. 10 hotels at position 2 opens
		// page 7.
		if (AppEnvironment.getInstance().isRTL()) {
			_hotels = new ArrayList<>(_hotels);
			Collections.reverse(_hotels);
            viewPager.setCurrentItem(_hotels.size() - 1 - currentHotelPosition);
		}
		else {
			viewPager.setCurrentItem(currentHotelPosition);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		if (_showHelpDialog) {
			// Cleared before saving so "false" is written and the dialog does not return on later
			// visits.
			_showHelpDialog = false;
			FragmentManager fm = getSupportFragmentManager();
			HotelDetailHelpDialogFragment helpDialogFragment = new HotelDetailHelpDialogFragment();
			helpDialogFragment.show(fm, "HotelDetailHelpDialogFragment");
			PreferencesUtil.savePref(PreferencesUtil.PreferenceKey.SHOW_HOTEL_DETAIL_HELP, String.valueOf(_showHelpDialog));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 1 is the one doHotelBooking uses; HotelReservationActivity sets RESULT_CANCELED in
		// onCloseAlertDialog, after which this screen finishes and hands the hotel id to its
		// caller.
		if (resultCode == RESULT_CANCELED && requestCode == 1) {
			setResult(RESULT_OK, getIntent().putExtra(HOTEL_ID, _currentHotelId));
			finish();
		}
	}

	@Override
	public void doHotelBooking(String url, int hotelId) {

		// Offline, nothing happens: no id is stored and no screen opens.
		if (ContextUtil.isOnline()) {
			_currentHotelId = hotelId;
			Intent intent = new Intent(this, HotelReservationActivity.class);
			intent.putExtra(ReservationActivity.URL, url);
			startActivityForResult(intent, 1);
		}
	}

	@Override
	public void onPrefCurrencyChanged() {
		// notifyDataSetChanged makes the ViewPager call the adapter's getItemPosition for each
		// live page, which redraws prices without recreating pages.
		_adapter.notifyDataSetChanged();
	}

	@Override
	public void onPrefLengthUnitChanged() {
		_adapter.notifyDataSetChanged();
	}

	/**
	 * Called by each page fragment with its pager position, which in RTL indexes the reversed
	 * list.
	 */
	public Hotel getHotel(int position) {
		return _hotels.get(position);
	}
}
