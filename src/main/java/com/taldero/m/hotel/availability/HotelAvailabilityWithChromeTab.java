/*
 * Opens the current hotel search as a web page in a Chrome custom tab. onCreate reads the
 * HotelSearch, starts the loading panel and warms up the tab, then after a delay on the main
 * thread hides the panel and hands launchScr the URL from buildUrlParameters. launchScr shows the
 * tab and finishes this activity shortly after. launchUrl builds the same URL and opens it through
 * a plain CustomTabsIntent with the brand toolbar colour and a share item, closing the activity
 * the same way.
 */
package com.taldero.m.hotel.availability;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.taldero.generic.model.AppEnvironment;
import com.taldero.generic.model.Place;
import com.taldero.hotel.model.HotelSearch;
import com.taldero.m.BaseActivity;
import com.taldero.m.R;
import com.taldero.m.lib.ChromeCustomTab;
import com.taldero.m.lib.SearchManager;
import com.taldero.m.lib.ui.views.interfaces.ILoadingPanelView;
import com.taldero.m.lib.utils.CurrencyManager;

public class HotelAvailabilityWithChromeTab extends BaseActivity {

	public HotelSearch _hotelSearch ;
	private String _urlParameters;
	private ILoadingPanelView _loadingPanel;
	private ChromeCustomTab _cct;


	/**
	 * Bound to the main looper, so the delayed launch runs on the UI thread, where the loading
	 * panel and the tab may be touched.
	 */
	private final Handler _uiHandler = new Handler(Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_hotelSearch = SearchManager.getInstance().getHotelSearch();
         _loadingPanel = (ILoadingPanelView) findViewById(R.id.loading_panel);
         showLoading();
		final Runnable launchTabRunnable = new Runnable() {
			@Override
			public void run() {
				hideLoading();
				launchScr(buildUrlParameters());
			}
		};

		// The tab opens 17000 ms after creation; this callback is never removed, so it can still
		// run after the activity is destroyed.
		_uiHandler.postDelayed(launchTabRunnable, 17000);

		_cct = new ChromeCustomTab(this,"https://www.hotel-booking.example");
		// Prepares the tab ahead of time so the delayed show opens faster.
		_cct.mayLaunch();
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.activity_hotel_availability_with_chrome_tab;
	}

	@Override
	protected boolean[] getSettingsEnabledControls() {
		return new boolean[0];
	}

	@Override
	protected int getMenuResource() {
		return 0;
	}

	@Override
	protected int getAppBarIconResource() {
		return 0;
	}

	@Override
	protected View getAppBarTitleView() {
		return null;
	}


	public void launchUrl(){

		CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
		builder.setToolbarColor(ContextCompat.getColor(this, R.color.orange_taldero));
		builder.addDefaultShareMenuItem();

		CustomTabsIntent customTabsIntent = builder.build();
		customTabsIntent.launchUrl(this, Uri.parse(buildUrlParameters()));

		Handler handler= new Handler();

		Runnable r=new Runnable() {
			public void run() {
				finish();
			}
		};

		handler.postDelayed(r, 1500);
	}

	/**
	 * Rebuilds the query from scratch on each call. When the place's geoId is 0, geounit_code is
	 * left out and the query starts with "&occupancy=". currency_code takes CurrencyManager's
	 * local code, and is added only when the search has a currency set.
	 */
	public String buildUrlParameters() {
		_urlParameters = "";
		Place place = _hotelSearch.getPlace();
		if (place.getGeoId() != 0) {
			_urlParameters += "geounit_code=" + place.getGeoId();
		}
		_urlParameters += "&occupancy=" +String.format("%s", _hotelSearch.getOccupancyJson());
		_urlParameters += String.format("&checkin=%s", _hotelSearch.getDateInString());
		_urlParameters += "&nights=" + _hotelSearch.getNumNights();
		_urlParameters += String.format("&language_code=%s", AppEnvironment.getInstance().getTalderoLocale());
		_urlParameters += "&remite=app/android";
		if (_hotelSearch.getCurrency() != null) {
			_urlParameters += String.format("&currency_code=%s", CurrencyManager.getInstance().getLocalCurrencyCode());
		}
		_urlParameters += "&mode=app";
		return "https://online.hotel-booking.example/online/hotels/direct_search?"+_urlParameters;
	}


    private void showLoading() {
		_loadingPanel.start();
    }

    private void hideLoading() {
		_loadingPanel.stop();
    }

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		hideLoading();
	}


	protected void launchScr(String url){
		_cct.setUrl(url);
		// Skips showing the tab when the delayed launch arrives after the activity was destroyed.
		if(!isDestroyed())
			_cct.show();

		Handler handler= new Handler();

		Runnable r=new Runnable() {
			public void run() {
				finish();

			}
		};

		// The activity finishes 1500 ms after the tab is launched.
		handler.postDelayed(r, 1500);

	}
}
