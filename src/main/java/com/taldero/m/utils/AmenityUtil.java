/*
 * Maps each hotel amenity type to a drawable resource id, in two sets. getIconDrawableId overrides
 * the IAmenityUtil hook and returns the plain amenity icon; the static getFilterOptionResource
 * returns the button image for the same amenity shown as a filter option. Both switches list the
 * same eleven cases and send every other value to a catch-all image (amenity_internet or
 * bt_amenity_filter_wifi), so a newly added AmenityType shows that image until it gets its own
 * case in both methods.
 */
package com.taldero.m.utils;

import com.taldero.filtering.hotels.AmenityType;
import com.taldero.m.R;
import com.taldero.m.lib.utils.IAmenityUtil;

public class AmenityUtil extends IAmenityUtil {
    @Override
    protected int getIconDrawableId(AmenityType amenityType) {
        // Some cases use images under other names, for example CONVENCIONES gives
        // amenity_reuniones and GUARDERIA gives amenity_ninos. A null argument throws
        // NullPointerException at the switch.
        switch (amenityType) {
            case ACONDICIONADO:
                return R.drawable.amenity_acondicionado;
            case CONVENCIONES:
                return R.drawable.amenity_reuniones;
            case GIMNASIO:
                return R.drawable.amenity_gimnasio;
            case GOLF:
                return R.drawable.amenity_golf;
            case GUARDERIA:
                return R.drawable.amenity_ninos;
            case JACUZZI:
                return R.drawable.amenity_jacuzzi;
            case MINUSVALIDOS:
                return R.drawable.amenity_minusvalidos;
            case PARKING:
                return R.drawable.amenity_parking;
            case PISCINA:
                return R.drawable.amenity_piscina;
            case RESTAURANTE:
                return R.drawable.amenity_restaurante;
            case SPA:
                return R.drawable.amenity_spa;
            default:
                return R.drawable.amenity_internet;
        }
    }

    /**
     * Static, so callers need no instance. Keep its cases in step with getIconDrawableId when an
     * amenity is added or removed.
     */
    public static int getFilterOptionResource(AmenityType amenityType) {
        switch (amenityType) {
            case ACONDICIONADO:
                return R.drawable.bt_amenity_filter_acondicionado;
            case CONVENCIONES:
                return R.drawable.bt_amenity_filter_convenciones;
            case GIMNASIO:
                return R.drawable.bt_amenity_filter_gimnasio;
            case GOLF:
                return R.drawable.bt_amenity_filter_golf;
            case GUARDERIA:
                return R.drawable.bt_amenity_filter_guarderia;
            case JACUZZI:
                return R.drawable.bt_amenity_filter_jacuzzi;
            case MINUSVALIDOS:
                return R.drawable.bt_amenity_filter_minusvalidos;
            case PARKING:
                return R.drawable.bt_amenity_filter_parking;
            case PISCINA:
                return R.drawable.bt_amenity_filter_piscina;
            case RESTAURANTE:
                return R.drawable.bt_amenity_filter_restaurante;
            case SPA:
                return R.drawable.bt_amenity_filter_spa;
            default:
                return R.drawable.bt_amenity_filter_wifi;
        }
    }
}
