// Stand-in for Google Maps' com.google.android.gms.maps.MapView (the maps renderer lives in the
// Google Play services app).
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

/**
 * A view holding a {@link GoogleMap}. The map exists from {@link #onCreate} until
 * {@link #onDestroy}; {@link #getMapAsync} hands it over on the main looper. The view draws a
 * plain ground with each marker's icon (or a dot), its bottom centre on the marker's point.
 */
public class MapView extends FrameLayout {

	private static final int GROUND_COLOR = 0xFFE8E6DF;
	private static final int PIN_COLOR = 0xFFD32F2F;

	private final Handler _handler = new Handler(Looper.getMainLooper());
	private final List<OnMapReadyCallback> _pendingCallbacks = new ArrayList<>();
	private final Paint _paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private GoogleMap _map;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setWillNotDraw(false);
	}

	/**
	 * Makes the map and hands it to the callbacks that asked for it before.
	 */
	public void onCreate(Bundle savedInstanceState) {
		// The saved state is ignored here; the real view restores the map's camera from it.
		if (_map == null) {
			_map = new GoogleMap(this);
			if (getWidth() > 0 && getHeight() > 0) {
				_map.onLaidOut();
			}
		}
		for (OnMapReadyCallback callback : _pendingCallbacks) {
			deliver(callback);
		}
		_pendingCallbacks.clear();
	}

	/**
	 * This and the next three do nothing here; the real view passes them on to the map.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onLowMemory() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	/**
	 * Drops the map; callbacks not yet run are not called.
	 */
	public void onDestroy() {
		_map = null;
		_pendingCallbacks.clear();
	}

	/**
	 * The callback gets the map on the main looper, once {@link #onCreate} has been called.
	 */
	public void getMapAsync(OnMapReadyCallback callback) {
		if (_map == null) {
			_pendingCallbacks.add(callback);
		} else {
			deliver(callback);
		}
	}

	private void deliver(final OnMapReadyCallback callback) {
		final GoogleMap map = _map;
		_handler.post(new Runnable() {
			@Override
			public void run() {
				if (_map == map) {
					callback.onMapReady(map);
				}
			}
		});
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (_map != null && getWidth() > 0 && getHeight() > 0) {
			_map.onLaidOut();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(GROUND_COLOR);
		if (_map == null) {
			return;
		}
		float radius = 6 * getResources().getDisplayMetrics().density;
		for (Marker marker : _map.getMarkers()) {
			if (marker.getPosition() == null) {
				continue;
			}
			PointF point = _map.toScreenLocation(marker.getPosition());
			Bitmap icon = marker.getIcon() != null ? marker.getIcon().getBitmap() : null;
			if (icon != null) {
				canvas.drawBitmap(icon, point.x - icon.getWidth() / 2f, point.y - icon.getHeight(), null);
			} else {
				_paint.setColor(PIN_COLOR);
				canvas.drawCircle(point.x, point.y - radius, radius, _paint);
			}
		}
	}
}
