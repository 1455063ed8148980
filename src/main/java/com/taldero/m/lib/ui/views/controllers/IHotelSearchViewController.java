/*
 * Base controller for a hotel search form. It connects a location autocomplete, a date controller,
 * an optional room-count picker and an optional per-room occupancy panel to the shared HotelSearch
 * from SearchManager. Subclasses provide the views through findViewsById and initComponents, which
 * the constructor runs before attaching listeners. A place can be typed, resolved asynchronously
 * through OnPlaceReadyListener, or taken from the device position. The device position needs
 * location permission and a one-shot request to UserPositionManager, guarded by a pending flag.
 * All view refreshes are posted to the root view, so they read the model when they run on the UI
 * thread.
 */
package com.taldero.m.lib.ui.views.controllers;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

import com.taldero.generic.model.OnPlaceReadyListener;
import com.taldero.generic.model.OnUserPositionChangedListener;
import com.taldero.generic.model.Place;
import com.taldero.generic.model.PlaceType;
import com.taldero.generic.model.SearchType;
import com.taldero.hotel.model.Coordinates;
import com.taldero.hotel.model.HotelOccupancy;
import com.taldero.hotel.model.HotelSearch;
import com.taldero.m.lib.R;
import com.taldero.m.lib.SearchManager;
import com.taldero.m.lib.ui.views.TalderoFontTextView;
import com.taldero.m.lib.ui.views.interfaces.IOccupancyView;
import com.taldero.m.lib.ui.views.interfaces.IPlaceAutoCompleteView;
import com.taldero.m.lib.ui.views.interfaces.IRoomSettingPanelView;
import com.taldero.m.lib.ui.views.interfaces.IValuePickerView;
import com.taldero.m.lib.utils.ContextUtil;
import com.taldero.m.lib.utils.CurrencyManager;
import com.taldero.m.lib.utils.UserPositionManager;
import com.taldero.m.lib.utils.ViewUtil;

import java.util.Calendar;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class IHotelSearchViewController implements OnUserPositionChangedListener,
    IPlaceAutoCompleteView.PlaceAutoCompleteListener, OnPlaceReadyListener,
    DateViewsController.DatePickerListener, IOccupancyView.OccupancyListener {

  static final String TAG = "HotelSearchViewController";

  public interface HotelSearcher {
    void doHotelSearch();
  }

  /**
   * These three values are passed together to the room-count picker in initRoomCountView.
   * ROOM_COUNT is also given to the date controller.
   */
  public static final int DEFAULT_ROOM_COUNT = 1;
  public static final int ROOM_COUNT = 1;
  public static final int ROOM_MAX = 5;

  protected final Activity _context;
  protected final HotelSearch _hotelSearch;
  private final HotelSearcher _hotelSearcher;

  /**
   * Request code passed to EasyPermissions.requestPermissions in findUserPosition.
   */
  private static final int REQUEST_LOCATION = 1001;

  protected final View _view;

  protected View _searchButton;
  protected IPlaceAutoCompleteView _locationAutocomplete;

  protected DateViewsController _dateViewsController;

  protected IValuePickerView _roomCountPicker;
  protected IRoomSettingPanelView _roomSettingPanel;

  protected String _currencyCode;
  /**
   * True from the start of a one-shot position request until its result or error arrives. It is
   * only read and written through the synchronized accessors.
   */
  private boolean _pendingLocation;

  protected TalderoFontTextView tvOcupation;
  protected CardView btnOccupation;
  protected Dialog occupationDialog;

  /**
   * Subclass hooks must set _searchButton and _locationAutocomplete, because both are used right
   * after them. _roomCountPicker and _roomSettingPanel may stay null; their setup checks for that.
   */
  public IHotelSearchViewController(final Activity context, final View view, final HotelSearcher searcher) {
    _context = context;
    _hotelSearch = SearchManager.getInstance().getHotelSearch();
    _hotelSearcher = searcher;

    _view = view;

    _dateViewsController = new DateViewsController(_context, SearchType.HOTEL, ROOM_COUNT);

    findViewsById();
    initComponents();

    //SearchButton
    _searchButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if(!_hotelSearch.isSearchReady()) {
          ViewUtil.showPopupMessage(_context, R.string.choose_a_destination);
        } else if (ContextUtil.isOnline()) {
          // Place data is filled in just before the search starts. A search only starts when
          // isSearchReady is true and the device is online.
          _hotelSearch.fillInSearchPlaceData(null);
          _hotelSearcher.doHotelSearch();
        }
      }
    });

    //Autocomplete
    _locationAutocomplete.setListener(this);

    _dateViewsController.setDates(_hotelSearch.getDateIn(), _hotelSearch.getDateOut());

    initRoomCountView();
    initRoomSettingViews();
    // Copies the local currency code into the search once, at construction time.
    updateCurrency();
  }

  private void updateCurrency() {
    CurrencyManager cm = CurrencyManager.getInstance();
    _currencyCode = cm.getLocalCurrencyCode();
    _hotelSearch.setCurrency(_currencyCode);
  }

  protected abstract void findViewsById();

  protected abstract void initComponents();

  protected void initRoomCountView() {
    if(_roomCountPicker != null) {
      _roomCountPicker.updateView(ROOM_COUNT, DEFAULT_ROOM_COUNT, ROOM_MAX);
      _roomCountPicker.setValuePickerListener(new IValuePickerView.ValuePickerListener() {

        @Override
        public void onValueChanged(int nRooms) {
          // Adds or removes whole rooms until the count matches. For example, picking 1 when there
          // are 3 rooms removes the last occupancy twice (i = 2, 1), and going from 1 to 3 appends
          // two new HotelOccupancy objects. The picker is then set from the model rather than from
          // nRooms, so it shows what the search really holds.
          int numRooms = _hotelSearch.getNumRooms();
          if (numRooms != nRooms) {
            if (numRooms > nRooms) {
              for (int i = numRooms - 1; i >= nRooms; i--) _hotelSearch.removeLastOccupancy();
            } else {
              for (int i = numRooms; i < nRooms; i++) _hotelSearch.addOccupancy(new HotelOccupancy());
            }

            _roomCountPicker.setValue(_hotelSearch.getNumRooms());
            updateRoomSettingViews();
          }
        }
      });
    }
  }

  protected void initRoomSettingViews() {
    if(_roomSettingPanel != null) {
      _roomSettingPanel.setOccupancyLimits(IOccupancyView.OccupancyType.HOTEL);
      _roomSettingPanel.setOccupancyListener(this);
      // The panel must be a ViewGroup, both for this cast and for the getChildAt calls in the
      // occupancy callbacks.
      ViewUtil.animateLayoutChanges((ViewGroup)_roomSettingPanel);
    }
  }

  /**
   * Sets this controller as the UserPositionManager listener while a request is pending, and sets
   * a null listener when the flag is cleared. This way the listener is only registered while a
   * request is outstanding.
   */
  private synchronized void setPendingLocation(boolean pending) {
    _pendingLocation = pending;
    UserPositionManager userPositionManager = UserPositionManager.getInstance(_context);
    userPositionManager.setUserPositionListener(_pendingLocation ? this : null);
  }

  private synchronized boolean isPendingLocation() {
    return _pendingLocation;
  }

  /**
   * Without location permission, this method only asks for it. With permission and a network, it
   * marks a request as pending, clears the current place, shows loading and asks for one position
   * update. The answer comes back through onUserPositionChanged or onUserPositionError.
   */
  private void findUserPosition() {
    String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION,  Manifest.permission.ACCESS_COARSE_LOCATION};
    if (EasyPermissions.hasPermissions(_context, perms)) {
      // Stays true when the device is offline, when GPS is off, or when the request throws
      // SecurityException. In each of these cases the place and the field are cleared and the
      // spinner is stopped below.
      boolean error = true;
      if(ContextUtil.isOnline()) {
        setPendingLocation(true);
        onPlaceChanged(null);
        _locationAutocomplete.setLoading(true);
        UserPositionManager upm = UserPositionManager.getInstance(_context);
        if (!upm.isGPSEnabled()) {
          ViewUtil.showAlertMessageNoGps(_context);
        } else {
          try {
            upm.updateUserPositionOnce();
            error = false;
          } catch (SecurityException ex) {
            ViewUtil.showAlertMessageNoGps(_context);
          }
        }
      }
      if(error) {
        onPlaceChanged(null);
        _locationAutocomplete.updateView("");
        _locationAutocomplete.setLoading(false);
      }
    } else {
      String message = _context.getResources().getString(R.string.app_requirement);
      EasyPermissions.requestPermissions(_context, message, REQUEST_LOCATION, perms);
    }
  }

  @Override
  public void onPlaceChanged(Place place) {
    // The old place is cleared first, so the search never keeps a stale location while a new one
    // is being resolved.
    _hotelSearch.setPlace(null);
    if (place != null) {
      // There are three cases. A GPS entry starts a position lookup. A place with geoId 0 is
      // resolved asynchronously, with this controller as its OnPlaceReadyListener. Any other place
      // is stored directly. A null place leaves the search without a place.
      if(place.getType() == PlaceType.GPS) {
        findUserPosition();
      } else if (place.getGeoId() == 0) {
        _hotelSearch.setPlaceWithListener(place, this);
      } else {
        _hotelSearch.setPlace(place);
      }
    }
  }

  @Override
  public void onPlaceReady(Place place) {
    updateLocationView();
  }

  @Override
  public void onPlaceNotReadyError() {
    _hotelSearch.setPlace(null);
    updateLocationView();
  }

  @Override
  public void onUserPositionChanged(Coordinates coordinates) {
    // Ignores positions that arrive when no request is pending. The flag is cleared before the
    // place is built, so a later update is not processed again.
    if(isPendingLocation()) {
      setPendingLocation(false);
      Place place = new Place();
      // Only the coordinates are set on the new place before it goes back through the cases in
      // onPlaceChanged.
      place.setCoordinates(coordinates);
      onPlaceChanged(place);
    }
  }

  @Override
  public void onUserPositionError() {
    if(isPendingLocation()) {
      setPendingLocation(false);
      onPlaceChanged(null);
      updateLocationView();
    }
  }

  @Override
  public void onDatesPicked(Calendar in, Calendar out) {
    _hotelSearch.setDateIn(in);
    _hotelSearch.setDateOut(out);
    updateDateViews();
  }

  @Override
  public void onAdultsCountChanged(int nRoom, int nAdults) {
    // nRoom indexes both the occupancy list and the panel's children, so the two must keep the
    // same order and size.
    HotelOccupancy hotelOccupancy = (HotelOccupancy) _hotelSearch.getOccupancies().get(nRoom);
    hotelOccupancy.setAdults(nAdults);

    IOccupancyView roomSettingView = (IOccupancyView)_roomSettingPanel.getChildAt(nRoom);
    roomSettingView.setAdultCount(nAdults);
  }

  @Override
  public void onChildrenCountChanged(int nRoom, int nChildren) {
    // Uses the same stepwise resize as the room count; for example, going from 2 children to 0
    // removes the last child twice (i = 1, 0). The panel row then receives the actual count, the
    // ages and the canAddBaby value.
    HotelOccupancy occ = (HotelOccupancy) _hotelSearch.getOccupancies().get(nRoom);
    int numChildren = occ.getNumChildren();
    if (numChildren != nChildren) {
      if (numChildren > nChildren) {
        for (int i = numChildren - 1; i >= nChildren; i--) occ.removeLastChild();
      } else {
        for (int i = numChildren; i < nChildren; i++) occ.addChild();
      }
      IOccupancyView roomSettingView = (IOccupancyView)_roomSettingPanel.getChildAt(nRoom);
      roomSettingView.setChildCount(occ.getNumChildren(), occ.getChildrenAges(), occ.canAddBaby());
    }
  }

  @Override
  public void onChildAgeChanged(int nRoom, int nChild, int nAge) {
    HotelOccupancy occ = (HotelOccupancy) _hotelSearch.getOccupancies().get(nRoom);
    occ.setAgeForChild(nChild, nAge);

    IOccupancyView roomSettingView = (IOccupancyView)_roomSettingPanel.getChildAt(nRoom);
    // Only that room's age panel is refreshed, using the recomputed canAddBaby value.
    roomSettingView.updateChildrenAgePanelView(occ.getChildrenAges(), occ.canAddBaby());
  }

  /**
   * Refreshes everything from the model; each part is posted to the view's queue.
   */
  public void updateView() {
    updateLocationView();
    updateDateViews();
    updateRoomCountView();
    updateRoomSettingViews();
  }

  private void updateLocationView() {
    // Posted so that callbacks from place resolution or the position manager update the field on
    // the UI thread. A null place shows an empty field, and the spinner is always stopped.
    _view.post(new Runnable() {
      @Override
      public void run() {
        if(_locationAutocomplete != null) {
          Place place = _hotelSearch.getPlace();
          _locationAutocomplete.updateView(place != null ? place.getGeoName() : "");
          _locationAutocomplete.setLoading(false);
        }
      }
    });
  }

  private void updateDateViews() {
    _view.post(new Runnable() {
      @Override
      public void run() {
        _dateViewsController.updateDateViews(_hotelSearch.getDateIn(), _hotelSearch.getDateOut());
      }
    });
  }

  protected void updateRoomCountView() {
    if(_roomCountPicker != null) {
      _view.post(new Runnable() {
        @Override
        public void run() {
          // Shows the model's room count, so the picker follows rooms added or removed elsewhere.
          _roomCountPicker.setValue(_hotelSearch.getNumRooms());
        }
      });
    }
  }

  protected void updateRoomSettingViews() {
    if (_roomSettingPanel != null) {
      _view.post(new Runnable() {
        @Override
        public void run() {
          _roomSettingPanel.updateView(_hotelSearch.getOccupancies());
        }
      });
    }
  }
}
