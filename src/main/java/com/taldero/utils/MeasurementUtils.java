/*
 * Computes great-circle distances in kilometres and turns them into display values, switching to a
 * smaller unit below one kilometre or one mile. getMeasureUnit picks its branch from the
 * imperial-units flag of the AppEnvironment singleton, while getDistanceValue takes that choice as
 * a parameter.
 */
package com.taldero.utils;

import com.taldero.generic.model.AppEnvironment;

public class MeasurementUtils {

  private static final double EARTH_RADIUS_KM = 6371d;

  public static float getDistance(double fromLatitude, double fromLongitude, double toLatitude, double torLongitude) {
    double dLat = Math.toRadians((toLatitude - fromLatitude));
    double dLon = Math.toRadians((torLongitude - fromLongitude));

    // Haversine formula: a is the squared half-chord between the points and c the central angle in
    // radians, which is multiplied by the mean Earth radius.
    double a =
        Math.sin(dLat / 2) * Math.sin(dLat / 2)
            + Math.cos(Math.toRadians(fromLatitude))
                * Math.cos(Math.toRadians(toLatitude)) * Math.sin(dLon / 2)
                * Math.sin(dLon / 2);
    double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    return (float) (EARTH_RADIUS_KM * c);// Distance in km
  }

  public static double toMeters(double km) {
    return km * 1000d;
  }

  public static double toMiles(double km) {
    return km * 0.621371192d;
  }

  public static double toYards(double km) {
    return km * 1093d;
  }

  public static String getMeasureUnit(double distance) {
    String measureUnit;
    boolean useMilesAsUnits = AppEnvironment.getInstance().isImperialUnits();

    if (useMilesAsUnits) {
      double miles = toMiles(distance);

      if (miles < 1d) {
        measureUnit = "";
      } else {
        measureUnit = "";
      }
    } else {
      if (distance < 1d) {
        measureUnit = "";
      } else {
        measureUnit = "";
      }
    }

    return measureUnit;
  }

  /**
   * distance is in kilometres, the same unit getDistance returns.
   */
  public static float getDistanceValue(double distance, boolean milesAsUnitMeasure) {
    float val;

    if (milesAsUnitMeasure) {
      double miles = toMiles(distance);

      // Example: 0.5 km is about 0.31 miles, under 1, so the value becomes round(0.5*1093) = 547
      // yards.
      if (miles < 1d) {
        double yard = toYards(distance);
        val = Math.round(yard);
      } else {
        val = (float) miles;
      }

    } else {
      // Example: 0.25 km gives round(250.0) = 250 meters; from 1 km up the kilometre value is
      // returned unrounded.
      if (distance < 1d) {
        double meters = toMeters(distance);
        val = Math.round(meters);
      } else {
        val = (float) distance;
      }
    }

    return val;
  }

}
