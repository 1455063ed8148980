/*
 * Declares only a nested enum with two tracking categories, action and error.
 */
package com.taldero.utils;

public class TrackerTaldero {

  public enum TrackingCategory {
    action,
    error;
  }

}
