/*
 * Supplies app-specific drawables and raw resources to the shared IResourcesUtil code: numbered
 * map marker backgrounds, a rating badge in half-point steps at two sizes, the reservation video
 * URI, and icons for a booking's state and service item type. Drawables and URIs are produced
 * through the inherited getDrawable and parseResourceUri helpers, so these methods only choose the
 * resource id.
 */
package com.taldero.m.utils;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.taldero.m.R;
import com.taldero.m.lib.utils.IResourcesUtil;
import com.taldero.purchase.model.ReservationState;
import com.taldero.purchase.model.ServiceItemType;

public class ResourcesUtil extends IResourcesUtil {
    /**
     * Indexes 1 to 5 each have their own marker; 0, negatives and anything above 5 all share
     * bg_marker_0.
     */
    public static int getBackgroundMarkerId(int index) {
        switch (index) {
            case 1:
                return R.drawable.bg_marker_1;
            case 2:
                return R.drawable.bg_marker_2;
            case 3:
                return R.drawable.bg_marker_3;
            case 4:
                return R.drawable.bg_marker_4;
            case 5:
                return R.drawable.bg_marker_5;
            default:
                return R.drawable.bg_marker_0;
        }
    }

    @Override
    public int getTaImageId(float rating, boolean large) {
        int result;

        if (large) {
            if (rating == 0) {
                result = R.drawable.ta_logo_0;
            } else if (rating < 1 && rating > 0) {
                result = R.drawable.ta_logo_0_5;
            } else if (rating == 1) {
                result = R.drawable.ta_logo_1;
            } else if (rating < 2 && rating > 1) {
                result = R.drawable.ta_logo_1_5;
            } else if (rating == 2) {
                result = R.drawable.ta_logo_2;
            } else if (rating < 3 && rating > 2) {
                result = R.drawable.ta_logo_2_5;
            } else if (rating == 3) {
                result = R.drawable.ta_logo_3;
            } else if (rating < 4 && rating > 3) {
                result = R.drawable.ta_logo_3_5;
            } else if (rating == 4) {
                result = R.drawable.ta_logo_4;
            } else if (rating < 5 && rating > 4) {
                result = R.drawable.ta_logo_4_5;
            } else if (rating == 5) {
                result = R.drawable.ta_logo_5;
            } else {
                result = R.drawable.ta_logo_0;
            }
        } else {
            if (rating == 0) {
                result = R.drawable.ta_0;
            } else if (rating < 1 && rating > 0) {
                result = R.drawable.ta_0_5;
            } else if (rating == 1) {
                result = R.drawable.ta_1;
            } else if (rating < 2 && rating > 1) {
                result = R.drawable.ta_1_5;
            } else if (rating == 2) {
                result = R.drawable.ta_2;
            } else if (rating < 3 && rating > 2) {
                result = R.drawable.ta_2_5;
            } else if (rating == 3) {
                result = R.drawable.ta_3;
            } else if (rating < 4 && rating > 3) {
                result = R.drawable.ta_3_5;
            } else if (rating == 4) {
                result = R.drawable.ta_4;
            } else if (rating < 5 && rating > 4) {
                result = R.drawable.ta_4_5;
            } else if (rating == 5) {
                result = R.drawable.ta_5;
            } else {
                result = R.drawable.ta_0;
            }
        }

        return result;
    }

    @Override
    public Uri getVideoReservationUri() {
        // The raw resource id is turned into a Uri by the inherited parseResourceUri.
        return parseResourceUri(R.raw.reservation);
    }

    @Override
    public Drawable getBookingStateIcon(int state) {
        // Booking state codes: confirmed, pending states, anything else is shown as failed
        switch (state) {
            case ReservationState.CONFIRMED:
                return getDrawable(R.drawable.ic_done);
            case ReservationState.PENDING:
            case ReservationState.NOT_FINISHED:
                return getDrawable(R.drawable.ic_schedule);
            default:
                return getDrawable(R.drawable.ic_close_white);
        }
    }

    @Override
    public Drawable getBookingServiceItemIcon(ServiceItemType type) {
        // C and any type without its own case, such as S or I, return null, so callers must check
        // for null before drawing. A null type throws NullPointerException at the switch.
        switch (type) {
            case D:
                return getDrawable(R.drawable.ic_booking_package);
            case H:
                return getDrawable(R.drawable.ic_booking_hotel);
            case T:
                return getDrawable(R.drawable.ic_booking_train);
            case V:
                return getDrawable(R.drawable.ic_booking_flight);
            case C:
            default:
                return null;
        }
    }
}
