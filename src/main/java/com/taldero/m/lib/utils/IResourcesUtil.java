/*
 * Collects app-wide resource lookups: resource ids by name, strings, colors, drawables, theme
 * values, error and booking-state texts, booking colors and localized web URLs. Almost all helpers
 * are static and read resources through ContextUtil's application context, so they work without an
 * instance. The abstract methods, such as booking icons and rating images, need a platform
 * subclass that is registered once with setInstance and fetched with getInstance, which returns
 * null until then. The URL builders read the current locale, currency and device type at call
 * time, so their results follow later changes to those settings.
 */
package com.taldero.m.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.taldero.filtering.hotels.OrderCriteria;
import com.taldero.generic.model.ApiRequestError;
import com.taldero.generic.model.AppEnvironment;
import com.taldero.generic.model.PlaceType;
import com.taldero.m.lib.ITalderoApplication;
import com.taldero.m.lib.R;
import com.taldero.purchase.model.PurchaseListOrder;
import com.taldero.purchase.model.ReservationState;
import com.taldero.purchase.model.ServiceItemType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Define common methods used across platform modules
 */
abstract public class IResourcesUtil {

    private static final String TAG = "IResourcesUtil";

    //region IResourceUtil instance

    private static IResourcesUtil _instance;

    public static IResourcesUtil getInstance() {
        return _instance;
    }

    public static void setInstance(IResourcesUtil instance) {
        // Replacing an existing instance is allowed and is only logged as a warning.
        if (_instance != null) {
            LogUtil.w(true, TAG, "IResourcesUtil instance already set");
        }
        _instance = instance;
    }

    //endregion

    private static final String ANDROID_PACKAGE = "android";
    /**
     * Prefix of the resource URIs built by parseResourceUri.
     */
    protected static final String RESOURCE_URI_ROOT = "android.resource://";

    private static final String DRAWABLE = "drawable";
    private static final String STRING = "string";
    private static final String DIMEN = "dimen";
    private static final String ID = "id";

    //region Resources

    private static final String URL_CAR = "http://bookings.example/m/apps/car-searcher?lang=%s&prefcurrency=%s&d=%s";
    private static final String FLIGHT_HOTEL_URL = "http://bookings.example/m/apps/flight-and-hotel?lang=%s&prefcurrency=%s&d=%s&remite=app/android&mode=app";
    private static final String URL_USER = "https://res.bookings.example/my-account/app/?no_header_footer=1&lang=";
    private static final String URL_USER_Phone = "https://res.bookings.example/my-account/?mode=app&lang=";

    //endregion

    //region Static Methods

    private static int getId(String type, String resourceName, String packageName) {
        // Resources.getIdentifier returns 0 when no resource with that name and type exists, so
        // callers must treat 0 as not found.
        return ContextUtil.getAppContext().getResources().getIdentifier(resourceName, type, packageName);
    }

    public static int getId(String id) {
        return getId(ID, id, ContextUtil.getPackageName());
    }

    public static int getDrawableId(String drawableName) {
        return getId(DRAWABLE, drawableName, ContextUtil.getPackageName());
    }

    public static Drawable getDrawable(int resourceId) {
        // Resolves against the application context and its theme rather than an activity's.
        return getDrawable(ContextUtil.getAppContext(), resourceId);
    }

    public static Drawable getDrawable(Context context, int resourceId) {
        return ContextCompat.getDrawable(context, resourceId);
    }

    public static int getStringId(String stringName) {
        return getId(STRING, stringName, ContextUtil.getPackageName());
    }

    public static String getString(int stringId) {
        // An id that matches no string makes the lookup throw Resources.NotFoundException.
        return ContextUtil.getAppContext().getString(stringId);
    }

    public static String[] getStringArray(int arrayId) {
        return ContextUtil.getAppContext().getResources().getStringArray(arrayId);
    }

    /**
     * Gets the identifier of a resource from android package
     *
     * @param dimenName
     * @return
     */
    public static int getAndroidDimenId(String dimenName) {
        // Looks in the framework package rather than the app's own, so it finds platform
        // dimensions.
        return getId(DIMEN, dimenName, ANDROID_PACKAGE);
    }

    /**
     * Gets a color from the resources
     *
     * @param colorId the color resource
     * @return
     */
    public static int getColor(int colorId) {
        // ContextCompat.getColor uses the theme-aware lookup on API 23 and later and the plain
        // resource lookup before that.
        return ContextCompat.getColor(ContextUtil.getAppContext(), colorId);
    }

    public static Uri parseResourceUri(int resourceId) {
        return Uri.parse(RESOURCE_URI_ROOT + ContextUtil.getPackageName() + "/" + resourceId);
    }

    public static OrderCriteria orderCriteriaFromId(int id) {
        // Matches by enum ordinal, so id 0 returns the first declared OrderCriteria; reordering
        // the enum changes which id maps to which criteria.
        for (OrderCriteria criteria : OrderCriteria.values()) {
            if (criteria.ordinal() == id) {
                return criteria;
            }
        }
        // Any id outside 0 to values().length - 1 ends up here.
        throw new IllegalArgumentException();
    }

    public static int getPlaceAutoCompleteIconId(PlaceType placeType) {
        int result;
        // A null placeType throws NullPointerException; unlisted types fall back to the same icon
        // as CITY.
        switch (placeType) {
            case AIRPORT:
                result = R.drawable.ic_airport_flight;
                break;
            case APARTMENT:
                result = R.drawable.ic_place_apartment;
                break;
            case CITY:
                result = R.drawable.ic_place_city_normal;
                break;
            case COAST:
                result = R.drawable.ic_place_coast_normal;
                break;
            case HOTEL:
                result = R.drawable.ic_place_hotel;
                break;
            case SKI:
                result = R.drawable.ic_place_ski_normal;
                break;
            case SKI_RESORT:
                result = R.drawable.ic_place_ski_resort_normal;
                break;
            default:
                result = R.drawable.ic_place_city_normal;
                break;
        }
        return result;
    }

    //endregion

    public static String getApiRequestErrorMessage(ApiRequestError error) {
        // Only the error's type decides the message.
        return getApiRequestErrorMessage(error.getErrorType());
    }

    /**
     * CONNECTION_ERROR and IOEXCEPTION share the two-line "unable to search / no network" text.
     * Every type other than those and NO_RESULTS_ERROR gets the generic search error.
     */
    public static String getApiRequestErrorMessage(int errorType) {
        String result;
        switch (errorType) {
            case ApiRequestError.NO_RESULTS_ERROR:
                // Goes through the static string helper, so the application context's current
                // configuration decides the language.
                result = IResourcesUtil.getString(R.string.we_did_not_find_anything_available_matching_your_selection_criteria);
                break;
            case ApiRequestError.CONNECTION_ERROR:
            case ApiRequestError.IOEXCEPTION:
                result = StringUtil.concatLines(R.string.unable_to_search,
                        R.string.no_network_connection);
                break;
            default:
                result = IResourcesUtil.getString(R.string.search_error);
                break;
        }
        return result;
    }

    /**
     * Gets the greater height for a list elements
     *
     * @param context
     * @return
     */
    public static float getListPreferredItemHeight(Activity context) {
        TypedValue typedValue = new TypedValue();
        // Resolves the small list item height attribute from the activity theme; the final true
        // follows references so that a dimension can be read.
        context.getTheme().resolveAttribute(android.R.attr.listPreferredItemHeightSmall, typedValue, true);
        // Converts the dimension to pixels with the display metrics, so the result is in px, not
        // dp.
        return typedValue.getDimension(context.getResources().getDisplayMetrics());
    }

    /**
     * Gets a resource id of a defined theme attribute.
     *
     * @param context
     * @param styleId
     * @param themeAttrId
     * @return
     */
    public static int getThemeAttrResource(Context context, int styleId, int themeAttrId) {
        // Reads one attribute from the given style resource; because the array has a single
        // element, index 0 is the requested attribute.
        TypedArray themedAttributes = context.obtainStyledAttributes(styleId, new int[]{themeAttrId});
        // Yields 0 when the style does not define the attribute.
        int result = themedAttributes.getResourceId(0, 0);
        // recycle returns the TypedArray to the framework for reuse, so the array must not be read
        // after this call.
        themedAttributes.recycle();
        return result;
    }

    /**
     * Gets the dialog frame height always the same
     *
     * @return
     */
    public static int getDialogFrameHeight() {
        Resources resources = ITalderoApplication.getInstance().getResources();
        // Sums pixel heights with the vertical margin counted twice; for example, 48 + 1 + 56 + 16
        // * 2 gives 137 px. It reads ITalderoApplication's resources rather than ContextUtil's.
        return resources.getDimensionPixelSize(R.dimen.dialog_title_height)
                + resources.getDimensionPixelSize(R.dimen.dialog_title_separator_height)
                + resources.getDimensionPixelSize(R.dimen.toolbar_height)
                + resources.getDimensionPixelSize(R.dimen.activity_vertical_margin) * 2;
    }

    //region Public Methods

    public static String getCarsURL() {
        // Locale.US keeps the pattern's formatting independent of the default locale set
        // elsewhere; the three %s slots receive the Taldero locale, the current currency code and
        // the device type, in that order.
        return String.format(Locale.US,
                URL_CAR,
                AppEnvironment.getInstance().getTalderoLocale(),
                CurrencyManager.getInstance().getCurrentCurrencyCode(),
                AppEnvironment.getInstance().getDeviceType());
    }

    public static String getFlightsHotelsURL(){
        // Formatted like getCarsURL, with the same three values in the same order.
        return String.format(Locale.US,
                FLIGHT_HOTEL_URL,
                AppEnvironment.getInstance().getTalderoLocale(),
                CurrencyManager.getInstance().getCurrentCurrencyCode(),
                AppEnvironment.getInstance().getDeviceType());
    }

    public static String getMyAccountURL() {
        // Plain concatenation: the locale goes last, right after lang=.
        return URL_USER + AppEnvironment.getInstance().getTalderoLocale();
    }

    public static String getMyAccountURLPhone() {
        // Same as getMyAccountURL, but built on the phone page's base URL.
        return URL_USER_Phone + AppEnvironment.getInstance().getTalderoLocale();
    }

    //endregion

    //region Booking Api Methods

    public static String getBookingStateName(int bookingState) {
        String stateName;
        // States other than PENDING, CONFIRMED and NOT_FINISHED, including unknown values, are
        // shown as canceled.
        switch (bookingState) {
            case ReservationState.PENDING:
                stateName = getString(R.string.booking_st_pending);
                break;
            case ReservationState.CONFIRMED:
                stateName = getString(R.string.booking_st_confirmed);
                break;
            case ReservationState.NOT_FINISHED:
                stateName = getString(R.string.booking_st_not_finished);
                break;
            default:
                stateName = getString(R.string.booking_st_canceled);
                break;
        }
        return stateName;
    }

    public static int getBookingStateBackgroundResource(int state) {
        int result;
        // Uses the same fallback as getBookingStateName, so text and background stay paired for
        // every state.
        switch (state) {
            case ReservationState.PENDING:
                result = R.drawable.bg_booking_st_pending;
                break;
            case ReservationState.CONFIRMED:
                result = R.drawable.bg_booking_st_confirmed;
                break;
            case ReservationState.NOT_FINISHED:
                result = R.drawable.bg_booking_st_not_finished;
                break;
            default:
                result = R.drawable.bg_booking_st_canceled;
                break;
        }
        return result;
    }

    /**
     * Supplied by the registered subclass; call it through getInstance().
     */
    public abstract Drawable getBookingStateIcon(int state);

    /**
     * Item types without a color (0) are skipped. With an empty input, or no colored types, there
     * is no background.
     */
    public static Drawable getBookingTypeBackground(ServiceItemType[] itemTypes) {
        int color;
        List<Integer> stateColorList = new ArrayList<>();
        // Example: H, then a type without a color, then V yields hotel color followed by flight
        // color, in input order. A null array throws NullPointerException.
        for (int i=0; i<itemTypes.length; ++i ) {
            color = getBookingTypeColor(itemTypes[i]);
            if (color != 0) {
                stateColorList.add(color);
            }
        }
        // Copies the list into an int array because the gradient helper takes primitive ints.
        int[] colorInts = new int[stateColorList.size()];
        for (int i=0; i<colorInts.length; ++i) {
            colorInts[i] = stateColorList.get(i);
        }
        // Returns null rather than an empty drawable when no colors remain, so callers must handle
        // null.
        return colorInts.length == 0 ? null : DrawableUtil.getGradientDrawable(colorInts);
    }

    public static int getBookingTypeColor(ServiceItemType serviceType) {
        // 0 doubles as the "no color" marker that getBookingTypeBackground checks for; only H, V,
        // T and D get a color.
        int result = 0;
        switch (serviceType) {
            case H:
                result = ContextCompat.getColor(ContextUtil.getAppContext(), R.color.booking_hotel);
                break;
            case V:
                result = ContextCompat.getColor(ContextUtil.getAppContext(), R.color.booking_flight);
                break;
            case T:
                result = ContextCompat.getColor(ContextUtil.getAppContext(), R.color.booking_train);
                break;
            case D:
                result = ContextCompat.getColor(ContextUtil.getAppContext(), R.color.booking_package);
                break;
        }
        return result;
    }

    public static String getBookingTypeName(ServiceItemType serviceType) {
        // Stays null for any type besides H, V, T and D.
        String name = null;
        switch (serviceType) {
            case H:
                name = getString(R.string.hotel);
                break;
            case V:
                name = getString(R.string.flight);
                break;
            case T:
                name = getString(R.string.train);
                break;
            case D:
                name = getString(R.string.holiday_package);
                break;
        }
        return name;
    }

    /**
     * Supplied by the registered subclass; call it through getInstance().
     */
    public abstract Drawable getBookingServiceItemIcon(ServiceItemType serviceType);

    public static int getPurchaseListOrderNameResource(PurchaseListOrder order) {
        // Returns 0, which is not a valid resource id, for orders other than the three listed.
        int result = 0;
        switch (order) {
            case SERVICE_DATE_DESC:
                result = R.string.service_starting_date;
                break;
            case PURCHASE_DATE_ASC:
                result = R.string.oldest_bookings;
                break;
            case PURCHASE_DATE_DESC:
                result = R.string.most_recent_bookings;
                break;
        }
        return result;
    }

    //endregion

    public abstract int getTaImageId(float rating, boolean hasReviews);

    public abstract Uri getVideoReservationUri();
}
