package com.taldero.m.lib.utils;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.taldero.generic.model.OnUserPositionChangedListener;
import com.taldero.hotel.model.Coordinates;

/**
 * Manages the position updates of the current Android user.
 */
public class UserPositionManager {
  
  // ////////////////////////////////////////////////////////////////////////
  // -- PRIVATE CONSTANTS
  // ////////////////////////////////////////////////////////////////////////
  
  /** The age of the last user position to refresh. */
  private static final long MAX_LOCATION_AGE_MILLIS = 5 * 60 * 1000; // ~ 5mins
  
  // ////////////////////////////////////////////////////////////////////////
  // -- PRIVATE ATTRIBUTES
  // ////////////////////////////////////////////////////////////////////////
  
  /** The unique instance of the class. */
  private static UserPositionManager _instance = null;
  
  /** The last position of the user from GPS. */
  private Location _currentLocation = null;
  
  /** The listener to notify the positions changes to. */
  private OnUserPositionChangedListener _positionListener = null;
  
  // ////////////////////////////////////////////////////////////////////////
  // -- ANDROID ATTRIBUTES
  // ////////////////////////////////////////////////////////////////////////
  
  /** The Android location provider of the hardware device. */
  private final LocationManager _locationManager;
  
  /** The criteria of the best location provider. */
  private final Criteria _criteria = new Criteria();
  
  /** The best enabled location provider. */
  private String _provider;
  
  /** The location listener for the GPS updates. */
  private final LocationListener _locListener = new LocationListener() {
    
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
      // not implemented
    }
    
    @Override
    public void onProviderEnabled(String provider) {
      // not implemented
    }
    
    @Override
    public void onProviderDisabled(String provider) {
      // not implemented
    }
    
    @Override
    public void onLocationChanged(Location location) {
      // Fed both by the single update request and by a fresh passive fix.
      _currentLocation = location;
      notifyListener(_currentLocation);
    }
  };
  
  // ////////////////////////////////////////////////////////////////////////
  // -- CONSTRUCTORS
  // ////////////////////////////////////////////////////////////////////////
  
  /**
   * Creates a user position manager using the instance of the Android location
   * manager.
   * 
   * @param locationManager
   *          The android location manager.
   */
  private UserPositionManager(LocationManager locationManager) {
    _locationManager = locationManager;
    
    _criteria.setAccuracy(Criteria.ACCURACY_FINE);
    _criteria.setBearingRequired(false);
    _criteria.setSpeedRequired(false);
    // Only enabled providers are considered, so this is null when none is on; each update
    // chooses it again, as the settings may have changed.
    _provider = _locationManager.getBestProvider(_criteria, true);
  }
  
  // ////////////////////////////////////////////////////////////////////////
  // -- PUBLIC METHODS
  // ////////////////////////////////////////////////////////////////////////
  
  /**
   * Updates the user position calling once the GPS coordinates.
   * 
   * @throws SecurityException
   *           The user has not given permissions to access the GPS.
   */
  public void updateUserPositionOnce() throws SecurityException {
    // A cached passive fix younger than 5 minutes (300,000 ms) is delivered at once, before the
    // fresh fix arrives.
    Location lastKnownLocation = _locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
    
    if (lastKnownLocation != null && System.currentTimeMillis() - lastKnownLocation.getTime() < MAX_LOCATION_AGE_MILLIS) {
      _currentLocation = lastKnownLocation;
      notifyListener(lastKnownLocation);
    }
    
    _provider = _locationManager.getBestProvider(_criteria, true);
    if (_provider != null) {
      // The callback runs on the main thread.
      _locationManager.requestSingleUpdate(_provider, _locListener, Looper.getMainLooper());
    }
  }
  
  /**
   * @return True if the GPS or network providers are enabled. False
   *         otherwise.
   */
  public boolean isGPSEnabled() {
    // True if either GPS or network location is on, despite the method name.
    return _locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        || _locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
  }
  
  /**
   * Notifies the listener of the positiion change.
   * 
   * @param location
   *          The user location.
   */
  private void notifyListener(Location location) {
    if (_positionListener != null) {
      // The listener receives a new Coordinates object on every update, not the Location itself.
      _positionListener.onUserPositionChanged(new Coordinates(location.getLatitude(), location
          .getLongitude()));
    }
  }
  
  // ////////////////////////////////////////////////////////////////////////
  // -- STATIC METHODS
  // ////////////////////////////////////////////////////////////////////////
  
  /**
   * @param context
   *          The application, activity or service context.
   * @return The instance of the class.
   */
  public static UserPositionManager getInstance(Context context) {
    // Not synchronized, so concurrent first calls may each create an instance.
    if (_instance == null) {
      LocationManager locationManager = (LocationManager) context
          .getSystemService(Context.LOCATION_SERVICE);
      UserPositionManager.initialize(locationManager);
    }
    return _instance;
  }
  
  /**
   * Initializes the unique instance of the class.
   * 
   * @param locationManager
   *          The Android location manager.
   */
  public static void initialize(LocationManager locationManager) {
    // Replaces any existing instance, which drops its listener and last location.
    _instance = new UserPositionManager(locationManager);
  }
  
  // ////////////////////////////////////////////////////////////////////////
  // -- GETTERS & SETTERS
  // ////////////////////////////////////////////////////////////////////////
  
  /**
   * Sets the listener to notify the user position updates.
   * 
   * @param listener
   *          The listener to notify.
   */
  public void setUserPositionListener(OnUserPositionChangedListener listener) {
    _positionListener = listener;
  }
  
}
