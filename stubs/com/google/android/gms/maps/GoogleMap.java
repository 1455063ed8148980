// Stand-in for Google Maps' com.google.android.gms.maps.GoogleMap (the maps renderer lives in the
// Google Play services app).
package com.google.android.gms.maps;

import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of a {@link MapView}: it keeps its markers and camera (Web Mercator, 256dp world at zoom
 * 0) and fires its listeners. A tap is made with {@link #clickMarker} or {@link #clickMap}, as the
 * map does when the user touches it.
 */
public class GoogleMap {

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnMarkerClickListener {
		/**
		 * @return true when the tap is consumed, so the map does not show the info window and
		 *         centre the marker
		 */
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	/**
	 * Cap on the zoom a bounds fit can reach here; the real map's maximum depends on the map type
	 * and the place.
	 */
	private static final float MAX_ZOOM = 21;

	private final MapView _mapView;
	private final Handler _handler = new Handler(Looper.getMainLooper());
	private final UiSettings _uiSettings = new UiSettings();
	private final List<Marker> _markers = new ArrayList<>();
	private final Runnable _redraw;
	private CameraPosition _cameraPosition = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
	private OnMapClickListener _onMapClickListener;
	private OnMarkerClickListener _onMarkerClickListener;
	private OnMapLoadedCallback _onMapLoadedCallback;
	private boolean _loaded;

	GoogleMap(MapView mapView) {
		_mapView = mapView;
		_redraw = new Runnable() {
			@Override
			public void run() {
				_mapView.postInvalidate();
			}
		};
	}

	public UiSettings getUiSettings() {
		return _uiSettings;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options, _redraw);
		_markers.add(marker);
		_redraw.run();
		return marker;
	}

	/**
	 * Removes every marker.
	 */
	public void clear() {
		_markers.clear();
		_redraw.run();
	}

	/**
	 * The markers on the map, shown or hidden, in the order they were added.
	 */
	public List<Marker> getMarkers() {
		return new ArrayList<>(_markers);
	}

	public CameraPosition getCameraPosition() {
		return _cameraPosition;
	}

	public void moveCamera(CameraUpdate update) {
		_cameraPosition = resolve(update);
		_redraw.run();
	}

	/**
	 * Moves the camera; the move ends at once.
	 */
	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		_onMapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		_onMarkerClickListener = listener;
	}

	/**
	 * The callback runs once, on the main thread, when the map has been laid out; at once (posted)
	 * if it already has.
	 */
	public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
		_onMapLoadedCallback = callback;
		if (_loaded) {
			fireMapLoaded();
		}
	}

	/**
	 * A tap on the marker: the marker-click listener runs and, unless it consumes the tap, the
	 * marker shows its info window and the camera centres on it.
	 *
	 * @return whether the listener consumed the tap
	 */
	public boolean clickMarker(Marker marker) {
		if (_onMarkerClickListener != null && _onMarkerClickListener.onMarkerClick(marker)) {
			return true;
		}
		marker.showInfoWindow();
		// The camera jumps at once here, keeping zoom, tilt and bearing; the real map animates to
		// the marker.
		_cameraPosition = new CameraPosition(marker.getPosition(), _cameraPosition.zoom, _cameraPosition.tilt, _cameraPosition.bearing);
		_redraw.run();
		return false;
	}

	/**
	 * A tap on the map away from the markers: the shown info window closes and the map-click
	 * listener runs.
	 */
	public void clickMap(LatLng point) {
		for (Marker marker : _markers) {
			if (marker.isInfoWindowShown()) {
				marker.hideInfoWindow();
			}
		}
		if (_onMapClickListener != null) {
			_onMapClickListener.onMapClick(point);
		}
	}

	/**
	 * Called by the view once it has a size.
	 */
	void onLaidOut() {
		if (!_loaded) {
			_loaded = true;
			fireMapLoaded();
		}
	}

	private void fireMapLoaded() {
		final OnMapLoadedCallback callback = _onMapLoadedCallback;
		_onMapLoadedCallback = null;
		if (callback != null) {
			_handler.post(new Runnable() {
				@Override
				public void run() {
					callback.onMapLoaded();
				}
			});
		}
	}

	/**
	 * Where the point is on the view, in pixels.
	 */
	PointF toScreenLocation(LatLng point) {
		double scale = worldSize(_cameraPosition.zoom);
		LatLng target = _cameraPosition.target;
		return new PointF((float) ((worldX(point.longitude) - worldX(target.longitude)) * scale + _mapView.getWidth() / 2.0),
				(float) ((worldY(point.latitude) - worldY(target.latitude)) * scale + _mapView.getHeight() / 2.0));
	}

	private CameraPosition resolve(CameraUpdate update) {
		if (update._position != null) {
			return update._position;
		}
		if (update._bounds == null) {
			return new CameraPosition(update._target, update._zoom, 0, 0);
		}
		if (_mapView.getWidth() == 0 || _mapView.getHeight() == 0) {
			throw new IllegalStateException("Map size can't be 0. Most likely, layout has not yet occured for the map view.");
		}
		LatLngBounds bounds = update._bounds;
		double width = Math.max(1, _mapView.getWidth() - 2 * update._padding);
		double height = Math.max(1, _mapView.getHeight() - 2 * update._padding);
		double spanX = worldX(bounds.northeast.longitude) - worldX(bounds.southwest.longitude);
		double spanY = worldY(bounds.southwest.latitude) - worldY(bounds.northeast.latitude);
		double zoom = MAX_ZOOM;
		if (spanX > 0) {
			zoom = Math.min(zoom, log2(width / worldSize(0) / spanX));
		}
		if (spanY > 0) {
			zoom = Math.min(zoom, log2(height / worldSize(0) / spanY));
		}
		double centerY = (worldY(bounds.southwest.latitude) + worldY(bounds.northeast.latitude)) / 2;
		double centerLat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * centerY))));
		LatLng center = new LatLng(centerLat, (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
		return new CameraPosition(center, (float) Math.max(0, zoom), 0, 0);
	}

	private double worldSize(double zoom) {
		return 256 * _mapView.getResources().getDisplayMetrics().density * Math.pow(2, zoom);
	}

	private static double worldX(double longitude) {
		return (longitude + 180) / 360;
	}

	private static double worldY(double latitude) {
		double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latitude))));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}

	private static double log2(double value) {
		return Math.log(value) / Math.log(2);
	}
}
