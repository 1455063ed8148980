package com.taldero.m.hotel.availability;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taldero.generic.model.AppEnvironment;
import com.taldero.generic.model.Place;
import com.taldero.hotel.model.Coordinates;
import com.taldero.hotel.model.Hotel;
import com.taldero.m.R;
import com.taldero.m.lib.IBaseFragment;
import com.taldero.m.lib.ui.views.LoadingImageView;
import com.taldero.m.lib.ui.views.PriceTalderoFontTextView;
import com.taldero.m.lib.utils.CurrencyManager;
import com.taldero.m.lib.utils.LogUtil;
import com.taldero.m.lib.utils.TrackerUtil;
import com.taldero.m.lib.utils.ViewUtil;
import com.taldero.m.ui.MarkerIconCreationAsyncTask;
import com.taldero.m.ui.views.AmenityListView;
import com.taldero.m.utils.ResourcesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the hotels on a map, one price marker per hotel, with a panel for the tapped hotel.
 * Markers are rebuilt into _hotelsByMarker each time the hotel list changes.
 */
public class HotelAvailabilityMapFragment extends IBaseFragment implements OnMapReadyCallback, AmenityListView.ClickDelegate {
	private static final String SCREEN_NAME = "Android: Hoteles - Mapa disponibilidad";

	private static final float DEFAULT_ZOOM = 14;

	private MapView _mapView;
	private GoogleMap _map;

	private LayoutInflater _inflater;
	private View _hotelInfoPanel;
	/**
	 * Index into _hotels of the hotel in the info panel, or -1 once the panel is closed by a map
	 * tap.
	 */
	private int _selectedHotel;

	private LoadingImageView _imageView;
	private TextView _distanceTextView;
	private View _tripAdvisorRatingView;
	private TextView _hotelNameTextView;
	private View _starPanel;
	private TextView _priceTextView;
	private AmenityListView _amenitiesView;

	private SpannableString _fromSpannableString;
	private boolean _isImperial;

	private String _currencyCode;

	private List<Hotel> _hotels = new ArrayList<>();
	/**
	 * Maps each marker to its hotel, for clicks and for redrawing prices. Cleared with the map's
	 * markers whenever they are rebuilt.
	 */
	private final HashMap<Marker, Hotel> _hotelsByMarker = new HashMap<>();
	private Marker _selectedMarker = null;
	private Place _place;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		_currencyCode = CurrencyManager.getInstance().getCurrentCurrencyCode();
		_isImperial = AppEnvironment.getInstance().isImperialUnits();

		_fromSpannableString = new SpannableString(getResources().getString(R.string.from));
		// The "from" prefix is drawn at 10dp (dip flag true) so it stays smaller than the price
		// after it.
		_fromSpannableString.setSpan(new AbsoluteSizeSpan(10, true), 0, _fromSpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogUtil.l(doLog, TAG, "onCreateView: " + this);
		_inflater = inflater;
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_hotel_availability_map, container, false);

		_mapView = (MapView) view.findViewById(R.id.map);
		// MapView must get the fragment lifecycle calls itself. The overrides below forward them,
		// each guarded for a view that was never created.
		_mapView.onCreate(savedInstanceState);

		_hotelInfoPanel = view.findViewById(R.id.panel_hotel_info);
		_hotelInfoPanel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToHotelDetailActivity(_selectedHotel);
			}
		});

		ViewUtil.setVisible(_hotelInfoPanel, false);

		_imageView = (LoadingImageView) view.findViewById(R.id.hotel_picture);
		_distanceTextView = (TextView) view.findViewById(R.id.distance);
		_tripAdvisorRatingView = view.findViewById(R.id.rating_trip_advisor);
		_hotelNameTextView = (TextView) view.findViewById(R.id.hotel_name);
		_starPanel = view.findViewById(R.id.star_panel);

		_priceTextView = (TextView) view.findViewById(R.id.price);

		_amenitiesView = (AmenityListView) view.findViewById(R.id.amenities);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (_mapView != null)
			_mapView.onResume();

		// Currency or units may have changed in another screen while this one was paused.
		updatePriceViews();
		updateDistanceViews();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			TrackerUtil.sendScreenView(SCREEN_NAME);
		}
	}

	@Override
	public void onPause() {
		if (_mapView != null)
			_mapView.onPause();

		super.onPause();
	}

	@Override
	public void onDestroy() {
		_place = null;
		if (_mapView != null)
			_mapView.onDestroy();

		_hotelsByMarker.clear();
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		if (_mapView != null)
			_mapView.onLowMemory();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (_mapView != null)
			_mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		_map = googleMap;
		_map.getUiSettings().setZoomControlsEnabled(false);
		_map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng latLng) {
				// Only clears the selection when the panel is open, so an empty-map tap with
				// nothing selected changes nothing.
				if (_hotelInfoPanel.isShown()) {
					ViewUtil.setVisible(_hotelInfoPanel, false);
					_selectedHotel = -1;
					_selectedMarker = null;
				}
			}
		});
		_map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				marker.showInfoWindow();
				_selectedMarker = marker;
				// Every marker is put in _hotelsByMarker when created, so the lookup finds a hotel for each
				// marker on this map.
				Hotel hotel = _hotelsByMarker.get(marker);
				_selectedHotel = _hotels.indexOf(hotel);

				_imageView.loadImage(hotel.getPicture());
				_hotelNameTextView.setText(hotel.getName());
				ViewUtil.loadHotelCategoryView(_starPanel, hotel.getCategoryIntValue());

				_amenitiesView.setAmenities(hotel.getAmenitiesList().getImportantAmenities());

				// Re-registers this fragment, with the shown hotel's position, after the amenities
				// list is replaced.
				_amenitiesView.setClickDelegate(HotelAvailabilityMapFragment.this, _selectedHotel); // reset ClickDelegate

				ViewUtil.loadHotelDistanceView(_distanceTextView, hotel.getDistanceToReferencePoint());
				ViewUtil.loadHotelTripAdvisorRatingView(_tripAdvisorRatingView, hotel.getNumTAReviews(), hotel.getTripAdvisorEvaluation());

				_priceTextView.setText(TextUtils.concat(_fromSpannableString, " ", ViewUtil.createPriceSpannableString(hotel.getBestPrice(), 0, RoundingMode.DOWN)));

				if (!_hotelInfoPanel.isShown()) {
					ViewUtil.setVisible(_hotelInfoPanel, true);
				}

				// Returning true consumes the event, so the map does not run its default
				// marker-click handling.
				return true; // consume event -> prevent other method calls
			}
		});
		updateMap();
	}

	@Override
	public void onClick(int position) {
		goToHotelDetailActivity(position);
	}

	/**
	 * Method that sets data, create a map {@link com.google.android.gms.maps.model.Marker, Object}
	 */
	private void updateMap() {
		if (_map == null) {
			LogUtil.w(true, TAG, "Map is null, Trying to get again");
			// onMapReady stores the map and calls updateMap again, so this branch runs at most
			// until the map arrives.
			_mapView.getMapAsync(this);
		} else {
			// MAP WITH ALL RESULTS
			// Markers are rebuilt from _hotels on every pass, so they show the current list with
			// its current prices.
			_map.clear();
			_hotelsByMarker.clear();
			_selectedMarker = null;
			final LatLngBounds.Builder builder = createMarkerData(_hotels);
			final CameraUpdate cameraUpdate;
			int hotelsSize = _hotels != null ? _hotels.size() : 0;

			// Several hotels frame all included points with 50px padding, when any got a marker.
			// One hotel or none centres on a single point at DEFAULT_ZOOM, and on neither when
			// coordinates are missing.
			if (hotelsSize > 1 && !_hotelsByMarker.isEmpty()) {
				cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), 50);
			} else if (hotelsSize == 1) {
				Coordinates coordinates = _hotels.get(0).getCoordinates();
				if (coordinates != null) {
					cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(coordinates.getLat(), coordinates.getLon()), DEFAULT_ZOOM);
				} else {
					cameraUpdate = null;
				}
			} else {
				// With no hotels, or no marker among several, falls back to the searched place.
				if (_place != null && _place.getCoordinates() != null) {
					cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(_place.getCoordinates().getLat(), _place.getCoordinates().getLon()), DEFAULT_ZOOM);
				} else {
					cameraUpdate = null;
				}
			}

			if (cameraUpdate != null) {
				// The camera move waits until the map has loaded, because bounds-based updates
				// need the map's size.
				_map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
					@Override
					public void onMapLoaded() {
						_map.animateCamera(cameraUpdate);
					}
				});
			}
		}
	}

	/**
	 * Method that creates a map {@link com.taldero.hotel.model.Hotel, com.google.android.gms.maps.model.Marker}
	 *
	 * @param hotels Hotels to be used as parameters to create a map
	 * @return A boundsbuilder which will be used to animate the camera
	 */
	private LatLngBounds.Builder createMarkerData(final Collection<Hotel> hotels) {
		final LatLngBounds.Builder builder = new LatLngBounds.Builder();
		// create markers
		int category;
		Coordinates coordinates;
		PriceTalderoFontTextView markerTextView;
		Marker marker;
		LatLng latLng;
		for (Hotel hotel : hotels) {
			category = hotel.getCategoryIntValue();
			// Do not use and do not display hotels without category
			if (category == 0) continue;

			coordinates = hotel.getCoordinates();
			if (coordinates == null) continue;

			// The price label is inflated as a view, and the async task turns it into the marker
			// icon. The marker shows only its title until that finishes.
			markerTextView = (PriceTalderoFontTextView) _inflater.inflate(R.layout.marker, _mapView, false);
			markerTextView.updateView(hotel.getBestPrice(), 0, RoundingMode.DOWN);
			markerTextView.setBackgroundResource(ResourcesUtil.getBackgroundMarkerId(category));

			latLng = new LatLng(coordinates.getLat(), coordinates.getLon());
			marker = _map.addMarker(new MarkerOptions()
					.position(latLng)
					.title(hotel.getName()));

			// Each call starts a new task for the marker, so repeated refreshes each redraw its
			// icon.
			new MarkerIconCreationAsyncTask(marker).execute(markerTextView);

			_hotelsByMarker.put(marker, hotel);

			builder.include(latLng);
		}
		return builder;
	}

	public void setHotels(List<Hotel> hotels, Place place, boolean shouldUpdate) {
		_place = place;
		// List equality compares contents, so passing an equal list again neither hides the panel
		// nor moves the camera; its markers only get their new prices. A new list rebuilds them.
		if (!_hotels.equals(hotels)) {
			_hotels = hotels;

			ViewUtil.setVisible(_hotelInfoPanel, false);

			updateMap();
		} else if (shouldUpdate) {
			updateMarkerAndPriceViews();
		}
	}

	public void updatePriceViews() {
		String currencyCode = CurrencyManager.getInstance().getCurrentCurrencyCode();
		// Redraws only when the app currency differs from the one last drawn, which saves
		// rebuilding every marker icon on each resume.
		if (!currencyCode.equals(_currencyCode)) {
			_currencyCode = currencyCode;
			updateMarkerAndPriceViews();
		}
	}

	private void updateMarkerAndPriceViews() {
		PriceTalderoFontTextView markerTextView;
		Hotel hotel;
		Marker marker;
		for (Map.Entry<Marker, Hotel> entry : _hotelsByMarker.entrySet()) {
			marker = entry.getKey();
			hotel = entry.getValue();

			markerTextView = (PriceTalderoFontTextView) _inflater.inflate(R.layout.marker, _mapView, false);
			markerTextView.updateView(hotel.getBestPrice(), 0, RoundingMode.DOWN);
			markerTextView.setBackgroundResource(ResourcesUtil.getBackgroundMarkerId(hotel.getCategoryIntValue()));

			new MarkerIconCreationAsyncTask(marker).execute(markerTextView);
		}

		if (_selectedMarker != null) {
			// Refreshes the open panel too, since it shows the same price as its marker.
			_priceTextView.setText(TextUtils.concat(_fromSpannableString, " ", ViewUtil.createPriceSpannableString(_hotelsByMarker.get(_selectedMarker).getBestPrice(), 0, RoundingMode.DOWN)));
		}
	}

	public void updateDistanceViews() {
		boolean isImperial = AppEnvironment.getInstance().isImperialUnits();
		// Only the selected hotel's distance is on screen. Markers show no distance, so nothing
		// else needs redrawing.
		if (isImperial != _isImperial) {
			_isImperial = isImperial;
			if (_selectedMarker != null) {
				ViewUtil.loadHotelDistanceView(_distanceTextView, _hotelsByMarker.get(_selectedMarker).getDistanceToReferencePoint());
			}
		}
	}

	private void goToHotelDetailActivity(int hotelPosition) {
		((HotelAvailabilityActivity) getActivity()).startHotelDetailActivity(hotelPosition);
	}
}
