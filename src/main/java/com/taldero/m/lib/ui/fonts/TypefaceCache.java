package com.taldero.m.lib.ui.fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.HashMap;

/**
 * Creating a {@link Typeface} from an asset is a not a regular operation. In order to reduce system stress, this class
 * caches such object avoiding to reload it every time is needed.
 */
public class TypefaceCache {
    private static final String     TAG =               "TypefaceCache";

    private static final String     FONTS_PATH =        "fonts/";
    private static final HashMap<String, Typeface> cache = new HashMap<>();

    /**
     * Obtain a well-defined Typeface with given its name.
     * @param context       application context
     * @param fontName      name of the font to be loaded
     * @return              a Typeface with the given name or a default one, if the former cannot be provided.
     */
    public static Typeface get(Context context, String fontName) {
        // First validate the font name. In case the name is not well defined for some reason, a default one will
        // be provided.
        String testName = TalderoFonts.getFontName(fontName);

        // synchronize with the cache to prevent multiple access
        synchronized (cache) {
            // The lookup and the insert happen under the same lock, so a given font is created at
            // most once at a time.
            if (!cache.containsKey(testName)) {
                // When loading fails, put returns null and caches nothing, so the next call for
                // that name tries the asset again. Callers must handle a null Typeface.
                return put(context, testName);
            }

            return cache.get(testName);
        }
    }

    /**
     * Obtain a well-defined Typeface based on its family and weight.
     * @param context       application context
     * @param fontFamily    font family
     * @param fontWeight    font weight
     * @return              a Typeface matching the family and weight or a default one, if the former cannot be provided.
     */
    public static Typeface get(Context context, int fontFamily, int fontWeight) {
        return get(context, TalderoFonts.getFontName(fontFamily, fontWeight));
    }

    private static Typeface put(Context context, String fontName) {
        Typeface tf;
        // Asset path under fonts/, e.g. "Roboto-Bold.ttf" becomes "fonts/Roboto-Bold.ttf".
        String mappedName = FONTS_PATH + fontName;
        try {
            tf = Typeface.createFromAsset(context.getAssets(), mappedName);

            cache.put(fontName, tf);
        } catch (RuntimeException e) {
            Log.e(TAG, "Could not get typeface '" + fontName + "' because " + e.getMessage());
            return null;
        }

        return tf;
    }
}
