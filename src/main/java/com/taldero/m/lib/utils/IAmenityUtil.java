/*
 * Maps hotel amenity types to their name string resources and, through an icon id that a subclass
 * supplies, to icon drawables. The static name lookup needs no instance. The icon lookup goes
 * through a single instance that the app registers with setInstance and reads back with
 * getInstance, which returns null until then.
 */
package com.taldero.m.lib.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.taldero.filtering.hotels.AmenityType;
import com.taldero.m.lib.R;

abstract public class IAmenityUtil {

    /**
     * Holds the number of AmenityType constants, computed once when the class is initialized.
     */
    public static int AMENITY_COUNT = AmenityType.values().length;

    private static final String TAG = "IAmentyUtil";

    public static int getNameResource(AmenityType amenityType)
    {
        // A null amenityType throws NullPointerException at this switch; the default branch covers
        // WIFI and any constant not listed above.
        switch (amenityType)
        {
            case RESTAURANTE:
                return R.string.amenity_restaurante;
            case GIMNASIO:
                return R.string.amenity_gym;
            case ACONDICIONADO:
                return R.string.amenity_aire_acondicionado;
            case PISCINA:
                return R.string.amenity_piscina;
            case PARKING:
                return R.string.amenity_parking;
            case SPA:
                return R.string.amenity_spa;
            case MINUSVALIDOS:
                return R.string.amenity_minusvalidos;
            case CONVENCIONES:
                return R.string.amenity_convecciones;
            case JACUZZI:
                return R.string.amenity_jacuzzi;
            case GOLF:
                return R.string.amenity_golf;
            case GUARDERIA:
                return R.string.amenity_ninos;
            default: // WIFI
                return R.string.amenity_wifi;
        }
    }

    //region Instance

    private static IAmenityUtil _instance = null;

    public static IAmenityUtil getInstance() {
        return _instance;
    }

    public static void setInstance(IAmenityUtil instance) {
        // A second call only logs a warning; the new instance still replaces the old one.
        if (_instance != null) {
            LogUtil.w(true, TAG, "IAmenityUtil instance already set");
        }
        _instance = instance;
    }

    //endregion

    public Drawable getIconDrawable(Context context, AmenityType amenityType)
    {
        return ContextCompat.getDrawable(context, getIconDrawableId(amenityType));
    }

    public Drawable getIconDrawable(AmenityType amenityType)
    {
        // Resolves the drawable with the application context instead of a caller's context.
        return IResourcesUtil.getDrawable(getIconDrawableId(amenityType));
    }

    protected abstract int getIconDrawableId(AmenityType amenityType);
}
