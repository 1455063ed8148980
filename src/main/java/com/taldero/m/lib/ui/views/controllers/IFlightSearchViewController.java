/*
 * Base controller for a flight search form. It binds origin and destination place pickers, a date
 * controller, an optional occupancy view and a search button to the shared FlightSearch taken from
 * SearchManager. Subclasses supply the views in findViewsById and initComponents, which the
 * constructor calls before it attaches any listener. User input arrives through the listener
 * callbacks, which write straight into the FlightSearch and then schedule view refreshes, while
 * updateView pushes the whole model back into the views. The search button checks the model and
 * only then hands off to the FlightSearcher callback.
 */
package com.taldero.m.lib.ui.views.controllers;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.taldero.flights.model.FlightOccupancy;
import com.taldero.flights.model.FlightSearch;
import com.taldero.generic.model.Place;
import com.taldero.generic.model.SearchType;
import com.taldero.m.lib.R;
import com.taldero.m.lib.SearchManager;
import com.taldero.m.lib.ui.views.TalderoFontTextView;
import com.taldero.m.lib.ui.views.interfaces.IOccupancyView;
import com.taldero.m.lib.ui.views.interfaces.IPlaceAutoCompleteView;
import com.taldero.m.lib.utils.ContextUtil;
import com.taldero.m.lib.utils.ViewUtil;
import com.google.android.material.tabs.TabLayout;

import java.util.Calendar;

public abstract class IFlightSearchViewController implements
    DateViewsController.DatePickerListener, IOccupancyView.OccupancyListener,
    OneOptionSelectorViewController.OneOptionSelectorListener<IFlightSearchViewController.TripType> {

  /**
   * ONE_WAY sets FlightSearch.setIsOneWay(true), which disables the return date picker; ROUND
   * enables it again.
   */
  public enum TripType { ONE_WAY, ROUND }

  protected final Activity _context;
  /**
   * Comes from the SearchManager singleton, so changes made here are seen by every other holder of
   * the same search object.
   */
  protected final FlightSearch _flightSearch;
  private final FlightSearcher _flightSearcher;

  protected final View _view;

  protected View _searchButton;

  protected DateViewsController _dateViewsController;
  protected IPlaceAutoCompleteView _originAutoCompleteView;
  protected IPlaceAutoCompleteView _destinationAutoCompleteView;

  protected IOccupancyView _occupancyView;
  protected TalderoFontTextView tvOcupation;
  protected CardView btnOccupation;
  protected Dialog occupationDialog;

  protected TabLayout tabLayout;

  public interface FlightSearcher {
    void doFlightSearch();
  }

  /**
   * Order matters here. Subclasses must assign _searchButton and both autocomplete views in
   * findViewsById or initComponents, because they are dereferenced right after those calls.
   * Subclass field initializers have not run yet when these abstract methods execute.
   */
  public IFlightSearchViewController(final Activity context, final View view, FlightSearcher searcher) {
    _context = context;
    _flightSearch = SearchManager.getInstance().getFlightSearch();
    _flightSearcher = searcher;

    _view = view;

    _dateViewsController = new DateViewsController(context, SearchType.FLIGHT, 0);

    findViewsById();
    initComponents();

    _searchButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Checks run in a fixed order so the user sees one message at a time: missing origin,
        // missing destination, same origin and destination, then bad occupancy. The search itself
        // only fires when ContextUtil.isOnline() is true.
        if(!_flightSearch.isSearchReady()) {
          if(_flightSearch.getPlace() == null) {
            ViewUtil.showPopupMessage(context, R.string.choose_a_departure_airport);
          } else if(_flightSearch.getPlaceTo() == null) {
            ViewUtil.showPopupMessage(context, R.string.choose_a_destination_airport);
          }
        } else if(!_flightSearch.hasDifferentStartAndEndpoint()) {
          ViewUtil.showToast(R.string.same_origin_destination_error);
        } else if(!_flightSearch.hasValidOccupancy()) {
          ViewUtil.showToast(R.string.invalid_occupancy);
        } else if(ContextUtil.isOnline()) {
          _flightSearcher.doFlightSearch();
        }
      }
    });

    _originAutoCompleteView.setSearchType(SearchType.FLIGHT);
    _originAutoCompleteView.setListener(new IPlaceAutoCompleteView.PlaceAutoCompleteListener() {
      @Override
      public void onPlaceChanged(Place place) {
        // Writes the chosen origin into the model at once, and stops the loading indicator because
        // the place has arrived.
        _flightSearch.setPlace(place);
        _originAutoCompleteView.setLoading(false);
      }
    });
    _destinationAutoCompleteView.setSearchType(SearchType.FLIGHT);
    _destinationAutoCompleteView.setListener(new IPlaceAutoCompleteView.PlaceAutoCompleteListener() {
      @Override
      public void onPlaceChanged(Place place) {
        _flightSearch.setPlaceTo(place);
        _destinationAutoCompleteView.setLoading(false);
      }
    });

    // Seeds the date views from the model, so a form opened on an existing search shows its dates.
    _dateViewsController.setDates(_flightSearch.getDateIn(), _flightSearch.getDateOut());
    initOccupancyView();
  }

  protected abstract void findViewsById();

  protected abstract void initComponents();

  /**
   * The occupancy view is optional. A subclass that leaves _occupancyView null skips both the
   * limits and the listener registration.
   */
  protected void initOccupancyView() {
    if(_occupancyView != null) {
      _occupancyView.setOccupancyLimits(IOccupancyView.OccupancyType.FLIGHT);
      _occupancyView.setOccupancyListener(this);
    }
  }

  @Override
  public void onOptionSelected(View view, IFlightSearchViewController.TripType option) {
  }

  @Override
  public void onSelectedOptionChanged(View view, IFlightSearchViewController.TripType option) {
    _flightSearch.setIsOneWay(option==TripType.ONE_WAY);
    updateTripTypeView();
  }

  @Override
  public void onDatesPicked(Calendar in, Calendar out) {
    _flightSearch.setDateIn(in);
    _flightSearch.setDateOut(out);
    updateDateViews();
  }

  @Override
  public void onAdultsCountChanged(int nRoom, int nAdults) {
    // A flight search keeps a single occupancy, so nRoom is ignored here and in the other
    // occupancy callbacks.
    _flightSearch.getOccupancy().setAdults(nAdults);
    updateOccupancyView();
  }

  @Override
  public void onChildrenCountChanged(int nRoom, int nChildren) {
    // Grows or shrinks the child list one step at a time until it holds nChildren. For example,
    // going from 3 to 1 removes the last child twice (i = 2, 1), and going from 1 to 3 adds two.
    // When the counts are equal, the refresh is skipped.
    FlightOccupancy occ = (FlightOccupancy) _flightSearch.getOccupancy();
    int numChildren = occ.getNumChildren();
    if (numChildren != nChildren) {
      if (numChildren > nChildren) {
        for (int i = numChildren - 1; i >= nChildren; i--) occ.removeLastChild();
      } else {
        for (int i = numChildren; i < nChildren; i++) occ.addChild();
      }
      updateOccupancyView();
    }
  }

  @Override
  public void onChildAgeChanged(int nRoom, int nChild, int nAge) {
    _flightSearch.getOccupancy().setAgeForChild(nChild, nAge);
    updateOccupancyView();
  }

  /**
   * Refreshes everything from the model. Each part is posted to the view's queue, so the changes
   * appear after the current event has finished.
   */
  public void updateView() {
    updateOriginAirportView();
    updateDestinationAirportView();
    updateDateViews();
    updateTripTypeView();
    updateOccupancyView();
    updateFlightClassPickerView();
  }

  private void updateOriginAirportView() {
    // Posted rather than applied directly, so the update runs on the UI thread and reads the model
    // when it runs. A null place shows an empty field.
    _view.post(new Runnable() {
      @Override
      public void run() {
        Place place = _flightSearch.getPlace();
        _originAutoCompleteView.updateView(place != null ? place.getGeoName() : "");
        _originAutoCompleteView.setLoading(false);
      }
    });
  }

  private void updateDestinationAirportView() {
    _view.post(new Runnable() {
      @Override
      public void run() {
        Place place = _flightSearch.getPlaceTo();
        _destinationAutoCompleteView.updateView(place != null ? place.getGeoName() : "");
        _destinationAutoCompleteView.setLoading(false);
      }
    });
  }

  private void updateDateViews() {
    _view.post(new Runnable() {
      @Override
      public void run() {
        _dateViewsController.updateDateViews(_flightSearch.getDateIn(), _flightSearch.getDateOut());
      }
    });
  }

  protected void updateTripTypeView() {
    _view.post(new Runnable() {
      @Override
      public void run() {
        boolean oneWay = _flightSearch.isOneWay();
        // A one-way trip only disables the return date picker; the model's return date is left as
        // it is.
        _dateViewsController.setOutDateEnabled(!oneWay);
      }
    });
  }

  protected void updateOccupancyView()
  {
    if (_occupancyView != null) {
      _view.post(new Runnable() {
        @Override
        public void run() {
          _occupancyView.updateView(_flightSearch.getOccupancy());
        }
      });
    }
  }

  /**
   * Hook for subclasses that have a flight class picker; it does nothing here.
   */
  protected void updateFlightClassPickerView() {
  }
}
