/*
 * Formats a distance given in kilometres for display in metric or imperial units, depending on the
 * user setting, using the locale's number formatting.
 */
package com.taldero.m.lib.utils;

import com.taldero.generic.model.AppEnvironment;
import com.taldero.utils.MeasurementUtils;

import java.util.Locale;

public class MeasurementFormatter {

    /**
     * Formats the distance according to the user preference and locale
     *
     * @param distance in km
     * @return formatted text
     */
    public static String formatDistance(double distance) {
        // This locale sets the decimal separator; under a comma-decimal locale, for example, the
        // output reads 2,4.
        Locale locale = LocaleUtil.getInstance().getFormatLocale();

        String result;
        if (AppEnvironment.getInstance().isImperialUnits()) {
            double distanceInMiles = MeasurementUtils.toMiles(distance);
            // For example, 0.5 km is about 0.31 miles, so the distance is shown in yards.
            if (distanceInMiles < 1) {
                double distanceInYards = MeasurementUtils.toYards(distance);
                result = String.format(locale, "%.0f", (double) Math.round(distanceInYards))+ " yds";
            } else {
                result = String.format(locale, "%.1f", distanceInMiles) + " M";
            }
        } else {
            // Example: 0.4567 km gives 456.7 m, rounded to "457 m"; 2.36 km gives "2.4 Km".
            if (distance < 1) {
                double distanceInMeters = distance * 1000;
                result = String.format(locale, "%.0f", (double) Math.round(distanceInMeters)) + " m";
            } else {
                result = String.format(locale, "%.1f", distance) + " Km";
            }
        }

        return result;
    }
}
