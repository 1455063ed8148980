/*
 * Shows the product menu over two search forms, of which only one is visible at a time. onCreate
 * builds the app bar title, the menu and one controller per form, then picks the first form from
 * the launch extra. Every menu tap comes back through onOptionSelected: hotel and flight switch
 * the visible form, the two web products open in a Custom Tab, and user opens the bookings or the
 * login. The user button is refreshed on resume, after the login returns and right after the user
 * area opens.
 */
package com.taldero.m.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.taldero.generic.model.AppEnvironment;
import com.taldero.m.BaseActivity;
import com.taldero.m.PrivateActivity;
import com.taldero.m.R;
import com.taldero.m.flight.FlightAvailabilityActivity;
import com.taldero.m.hotel.availability.HotelAvailabilityActivity;
import com.taldero.m.lib.Product;
import com.taldero.m.lib.ui.fonts.TalderoFonts.FontFamily;
import com.taldero.m.lib.ui.fonts.TalderoFonts.FontWeight;
import com.taldero.m.lib.ui.views.TalderoFontTextView;
import com.taldero.m.lib.ui.views.controllers.IFlightSearchViewController;
import com.taldero.m.lib.ui.views.controllers.IHotelSearchViewController;
import com.taldero.m.lib.ui.views.controllers.OneOptionSelectorViewController;
import com.taldero.m.lib.utils.IResourcesUtil;
import com.taldero.m.lib.utils.ViewUtil;
import com.taldero.m.settings.PreferencesActivity;
import com.taldero.m.ui.views.MenuView;
import com.taldero.m.ui.views.controllers.FlightSearchViewController;
import com.taldero.m.ui.views.controllers.HotelSearchViewController;
import com.taldero.m.user.LoginActivity;
import com.taldero.m.user.bookings.MyBookingsActivity;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Home screen: the product menu over the hotel and flight search forms. Hotel and flight show
 * their forms, flight and hotel and car open their web pages, and the user button opens the login
 * or, once logged in, the bookings.
 */
public class HomeActivity extends BaseActivity implements
        OneOptionSelectorViewController.OneOptionSelectorListener<Product>,
        IHotelSearchViewController.HotelSearcher,
        IFlightSearchViewController.FlightSearcher {

    /**
     * Extra with the Product to show first, e.g. from a notification; hotels otherwise.
     */
    public static final String SELECTED_PRODUCT = "SELECTED_PRODUCT";

    /**
     * Matched in onActivityResult so that returning from the login refreshes the user button.
     */
    private static final int REQ_CODE_LOGIN = 1;

    /**
     * Three switches handed to BaseActivity through getSettingsEnabledControls; all three are on
     * here, while the hotel results screen turns the first one off.
     */
    private static final boolean[] SETTINGS_ENABLED_CONTROLS = new boolean[] { true, true, true };

    private MenuView _menuView;
    private View _hotelSearchForm;
    private View _flightSearchForm;
    private HotelSearchViewController _hotelSearchViewController;
    private FlightSearchViewController _flightSearchViewController;
    private TalderoFontTextView _appBarTitleView;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_home;
    }

    @Override
    protected int getMenuResource() {
        return R.menu.menu_home;
    }

    @Override
    protected boolean[] getSettingsEnabledControls() {
        return SETTINGS_ENABLED_CONTROLS;
    }

    @Override
    protected int getAppBarIconResource() {
        // Home is the first screen, so it has no back icon.
        return 0;
    }

    @Override
    protected View getAppBarTitleView() {
        return _appBarTitleView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getAppBarTitleView returns this field, so the field is assigned before
        // updateActionBarTitleView runs; until then the field is null.
        _appBarTitleView = new TalderoFontTextView(this);
        setActionBarTitleStyle(_appBarTitleView, FontFamily.NORMAL, FontWeight.BOLD, R.dimen.action_bar_font_size, Gravity.START | Gravity.CENTER_VERTICAL);
        _appBarTitleView.setText(R.string.app_name);
        updateActionBarTitleView();

        _menuView = (MenuView) findViewById(R.id.menu_view);
        // The activity passed here implements the selector listener, so menu taps arrive in
        // onOptionSelected and onSelectedOptionChanged.
        _menuView.init(this);

        // Each form is its own part of the layout, since both hold views with the same ids.
        _hotelSearchForm = findViewById(R.id.hotel_search_form);
        _flightSearchForm = findViewById(R.id.flight_search_form);
        // Each controller gets this activity as its searcher, so its search button ends in
        // doHotelSearch or doFlightSearch.
        _hotelSearchViewController = new HotelSearchViewController(this, _hotelSearchForm, this);
        _flightSearchViewController = new FlightSearchViewController(this, _flightSearchForm, this);

        // Without the extra the product is null, and the equals calls on the constants still work.
        // For example, no extra or HOTEL shows the hotel form; CAR shows the hotel form and then
        // opens the cars page; USER shows only the hotel form.
        Product product = (Product) getIntent().getSerializableExtra(SELECTED_PRODUCT);
        showSearchForm(Product.FLIGHT.equals(product) ? Product.FLIGHT : Product.HOTEL);
        // The web products open over the hotel form.
        if (Product.CAR.equals(product) || Product.FLIGHT_HOTEL.equals(product)) {
            // No view was tapped, so the view is null; onOptionSelected does not read it.
            onOptionSelected(null, product);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The user may have logged in or out in another screen.
        _menuView.updateUserButton();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Both items open the same preferences screen and differ only in the title they pass.
        if (id == R.id.action_settings) {
            goToPreferences(R.string.settings);
            return true;
        } else if (id == R.id.action_notifications) {
            goToPreferences(R.string.notifications);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The button is refreshed whatever the result code, so it is correct whether or not the
        // login succeeded.
        if (requestCode == REQ_CODE_LOGIN) {
            _menuView.updateUserButton();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The hotel form asks for the location permission to search around the user.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /* Menu */

    /**
     * Every tap on a menu option arrives here, also on the option already selected.
     */
    @Override
    public void onOptionSelected(View optionView, Product option) {
        // Options not listed here do nothing.
        switch (option) {
            case HOTEL:
            case FLIGHT:
                showSearchForm(option);
                break;
            case FLIGHT_HOTEL:
                openWebPage(IResourcesUtil.getFlightsHotelsURL());
                break;
            case CAR:
                openWebPage(IResourcesUtil.getCarsURL());
                break;
            case USER:
                goToUserArea();
                break;
        }
    }

    /**
     * The selector leaves the highlight to this screen, which moves it in showSearchForm only.
     */
    @Override
    public void onSelectedOptionChanged(View optionView, Product option) {
    }

    /**
     * Any product other than HOTEL shows the flight form. The menu is reset and the matching
     * button is selected again by hand, because onSelectedOptionChanged leaves the highlight to
     * this method.
     */
    private void showSearchForm(Product product) {
        boolean isHotel = product == Product.HOTEL;

        _menuView.resetMenu();
        View optionView = findViewById(isHotel ? R.id.bt_hotel : R.id.bt_flight);
        if (optionView != null) {
            optionView.setSelected(true);
        }

        ViewUtil.setVisible(_hotelSearchForm, isHotel);
        ViewUtil.setVisible(_flightSearchForm, !isHotel);
        if (isHotel) {
            // Only the form being shown is refreshed; the hidden one is refreshed the next time it
            // is shown.
            _hotelSearchViewController.updateView();
        } else {
            _flightSearchViewController.updateView();
        }
    }

    /**
     * The Custom Tab uses the brand colour for its toolbar and shows the page title.
     */
    private void openWebPage(String url) {
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                .setToolbarColor(ContextCompat.getColor(this, R.color.orange_taldero))
                .setShowTitle(true)
                .build();
        customTabsIntent.launchUrl(this, Uri.parse(url));
    }

    private void goToUserArea() {
        // A null token means nobody is logged in. When there is a token, it travels to the
        // bookings screen as an extra.
        String token = AppEnvironment.getInstance().getAuthToken();
        if (token != null) {
            Intent intent = new Intent(this, MyBookingsActivity.class);
            intent.putExtra(PrivateActivity.TOKEN, token);
            startActivity(intent);
        } else {
            // Started for a result so that onActivityResult can refresh the user button when the
            // login closes.
            startActivityForResult(new Intent(this, LoginActivity.class), REQ_CODE_LOGIN);
        }
        _menuView.updateUserButton();
    }

    private void goToPreferences(int titleResource) {
        Intent intent = new Intent(this, PreferencesActivity.class);
        intent.putExtra(PreferencesActivity.EXTRA_TITLE, titleResource);
        startActivity(intent);
    }

    /* Searches */

    @Override
    public void doHotelSearch() {
        // No extras are passed; the hotel results screen reads its search from SearchManager.
        startActivity(new Intent(this, HotelAvailabilityActivity.class));
    }

    @Override
    public void doFlightSearch() {
        startActivity(new Intent(this, FlightAvailabilityActivity.class));
    }
}
