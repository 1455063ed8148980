/*
 * Shows a hotel's location on a Google MapView, with a marker whose icon is built from an inflated
 * view holding the hotel name, category background and best price. The constructor starts loading
 * the map in the background. updateView stores the position and builds the marker view. The marker
 * and camera are placed either by onMapReady, when the map arrives after the data, or by
 * updateView, when the map is already ready. updatePriceViews writes the new price into the marker
 * view and rebuilds the marker. The owner must forward the lifecycle calls, which pass on to the
 * MapView and turn scroll gestures on or off.
 */
package com.taldero.m.hotel.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taldero.hotel.model.Coordinates;
import com.taldero.hotel.model.Hotel;
import com.taldero.m.R;
import com.taldero.m.lib.ITalderoApplication;
import com.taldero.m.lib.ui.views.PriceTalderoFontTextView;
import com.taldero.m.lib.ui.views.interfaces.IViewPage;
import com.taldero.m.lib.ui.views.interfaces.PriceViewUpdater;
import com.taldero.m.ui.MarkerIconCreationAsyncTask;
import com.taldero.m.utils.ResourcesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.math.RoundingMode;

public class MapViewPage extends IViewPage implements PriceViewUpdater, OnMapReadyCallback {

    final LayoutInflater _inflater;
    private final MapView _mapView;
    private GoogleMap _map;
    private LatLng _hotelPosition;
    private View _markerView;

    private Hotel _hotel;

    public MapViewPage(View _view) {
        this._view = _view;
        this._inflater = LayoutInflater.from(_view.getContext());

        _mapView = (MapView) _view;
        // The MapView must receive onCreate before it is used; null means there is no saved state
        // to restore.
        _mapView.onCreate(null);
        // The map arrives later through onMapReady; until then _map is null, which is why every
        // method checks it.
        _mapView.getMapAsync(this);
    }

    public void onResume() {
        if(_mapView != null) {
            _mapView.onResume();
        }
        if(_map != null) {
            // Scroll gestures are on only between onResume and onPause.
            _map.getUiSettings().setScrollGesturesEnabled(true);
        }
    }

    public void onPause() {
        if(_map != null) {
            _map.getUiSettings().setScrollGesturesEnabled(false);
        }
        if(_mapView != null) {
            _mapView.onPause();
        }
    }

    public void onLowMemory() {
        if (_mapView != null) {
            _mapView.onLowMemory();
        }
    }

    public void onDestroy() {
        if (_mapView != null) {
            _mapView.onDestroy();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        _map = googleMap;
        // The map can arrive after updateView, so the marker and camera are placed here when a
        // position is already known; if not, a later updateView places them.
        _mapView.onResume();
        if(_hotelPosition != null) {
            addMarker();

            // moveCamera jumps straight to the hotel, with no animation.
            CameraPosition cameraPosition = new CameraPosition.Builder().target(_hotelPosition).zoom(16).tilt(45).build();
            _map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }

    @Override
    public void updatePriceViews() {
        // Before onMapReady only the marker view gets the new price; onMapReady adds the marker.
        if (_hotelPosition != null) {
            // clear removes every marker on the map, so the addMarker below leaves exactly one
            // marker for the hotel.
            if (_map != null) _map.clear();

            PriceTalderoFontTextView price = (PriceTalderoFontTextView)(_markerView.findViewById(R.id.price));
            price.updateView(_hotel.getBestPrice(), 0, RoundingMode.DOWN);

            // Requests a redraw of the marker view so the new price is in place before the icon is
            // built from it again.
            _markerView.invalidate();

            if (_map != null) addMarker();
        }
    }

    private void addMarker() {
        // The marker is created with only a position; MarkerIconCreationAsyncTask is then given
        // the marker and _markerView.
        Marker marker = _map.addMarker(new MarkerOptions().position(_hotelPosition));
        new MarkerIconCreationAsyncTask(marker).execute(_markerView);
    }

    public void updateView(Hotel hotel) {
        this._hotel = hotel;


        Coordinates coordinates = hotel.getCoordinates();
        // Without coordinates, both fields are nulled, so onMapReady and updatePriceViews skip the
        // marker and the camera.
        if(coordinates == null) {
            _hotelPosition = null;
            _markerView = null;
        } else {
            _hotelPosition = new LatLng(coordinates.getLat(), coordinates.getLon());
            // Inflated against _view for layout parameters but not attached (false), since it is
            // used only to build the marker icon.
            _markerView = LayoutInflater.from(ITalderoApplication.getInstance().getApplicationContext()).inflate(R.layout.marker_detail, (ViewGroup) _view, false);
            // The background drawable is chosen from the hotel's category value.
            _markerView.setBackgroundResource(ResourcesUtil.getBackgroundMarkerId(hotel.getCategoryIntValue()));
            ((TextView)(_markerView.findViewById(R.id.hotel_name))).setText(hotel.getName());
            PriceTalderoFontTextView price = (PriceTalderoFontTextView)(_markerView.findViewById(R.id.price));

            price.updateView(hotel.getBestPrice(), 0, RoundingMode.DOWN);
        }
        // A map that is already ready gets the new marker and camera here.
        if (_map != null) {
            // Clearing and then re-running onMapReady replaces the old marker; for a hotel without
            // coordinates, the map is left empty.
            _map.clear();
            onMapReady(_map);
        }
    }
}
