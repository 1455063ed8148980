package com.taldero.m.lib.utils;

import com.taldero.m.lib.ITalderoApplication;
import com.taldero.utils.TrackerTaldero;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Facade methods to GA Tracking.
 */
public class TrackerUtil {
  
  // ////////////////////////////////////////////////////////////////////////
  // -- PRIVATE ATTRIBUTES
  // ////////////////////////////////////////////////////////////////////////
  
  /**
   * The key of the cid parameter.
   */
  private static final String KEY_CLIENT_ID = "&cid";
  
  // ////////////////////////////////////////////////////////////////////////
  // -- PUBLIC METHODS
  // ////////////////////////////////////////////////////////////////////////
  
  /**
   * @return The tracker of the application.
   */
  public static Tracker getTracker() {
    return ITalderoApplication.getInstance().getTracker();
  }
  
  /**
   * Shorcut to send a screen view using the application tracker.
   * 
   * @param screenName
   *          The analytics tag of the screen view.
   */
  public static void sendScreenView(String screenName) {
    Tracker appTracker = getTracker();
    appTracker.setScreenName(screenName);
    appTracker.send(new HitBuilders.ScreenViewBuilder().build());
  }
  
  /**
   * Shorcut to send an action of the current screen view to GA.
   * 
   * @param actionLabel
   *          The label to identify on the analytics.
   */
  public static void sendAction(String actionLabel) {
    // The label names the event's action too.
    getTracker().send(
        new HitBuilders.EventBuilder().setCategory(TrackerTaldero.TrackingCategory.action.name()).setAction(actionLabel).setLabel(actionLabel).build());
  }
  
  public static void sendError(String errorLabel) {
    getTracker().send(
        new HitBuilders.EventBuilder().setCategory(TrackerTaldero.TrackingCategory.error.name()).setAction(errorLabel).setLabel(errorLabel).build());
  }
  
  /**
   * Utility method to get the client id of Google Analytics.
   * 
   * @return The GA user id (<b>distinct entity from the auth user id</b>).
   */
  public static String getClientId() {
    Tracker appTracker = getTracker();
    // Reads the "&cid" field stored on the tracker, which is the analytics client id.
    return appTracker.get(KEY_CLIENT_ID);
  }
  
}
