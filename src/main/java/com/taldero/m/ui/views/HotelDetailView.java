/*
 * Hotel detail screen that fills the panel slots of IHotelDetailView with info, photos and
 * opinions pages, plus a map page when Google Maps is available. Selector options 0 to 3 are
 * registered in the same order as the pages are added to _panels. The map option and the map page
 * both depend on the same availability check. updatePanels pushes the current hotel into each
 * page, and the lifecycle methods forward to the map page only when one was created.
 */
package com.taldero.m.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.taldero.m.R;
import com.taldero.m.hotel.detail.InfoViewPage;
import com.taldero.m.hotel.detail.MapViewPage;
import com.taldero.m.hotel.detail.OpinionsViewPage;
import com.taldero.m.hotel.detail.PhotosViewPage;
import com.taldero.m.lib.ui.views.interfaces.IHotelDetailView;
import com.taldero.m.lib.utils.ContextUtil;
import com.taldero.m.lib.utils.ViewUtil;

import java.util.ArrayList;

public class HotelDetailView extends IHotelDetailView {

	private InfoViewPage _infoViewPage;
	private PhotosViewPage _photosViewPage;
	private OpinionsViewPage _opinionsViewPage;
	private MapViewPage _mapViewPage;

	public HotelDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void findViewsById() {
		_bookingButton = findViewById(R.id.booking_button_panel);

	}

	@Override
	protected void initPanelSelector() {
		_panelSelector.addOption(findViewById(R.id.button_info), 0);
		_panelSelector.addOption(findViewById(R.id.button_photos), 1);
		_panelSelector.addOption(findViewById(R.id.button_opinions), 2);
		final View mapButtonView = findViewById(R.id.button_map);
		// When maps are unavailable, the button is hidden and option 3 is never registered; this
		// matches initPanels, which then adds no map page.
		final boolean isMapActive = ContextUtil.isGoogleMapsAvailable();
		if (isMapActive)
			_panelSelector.addOption(mapButtonView, 3);
		else
			ViewUtil.setVisible(mapButtonView, false);
	}

	@Override
	protected void initPanels() {
		_infoViewPage = new InfoViewPage(findViewById(R.id.panel_info));
		// This view receives the booking URL callbacks from the info page.
		_infoViewPage.setBookingUrlListener(this);
		_panels.add(_infoViewPage);

		_photosViewPage = new PhotosViewPage(findViewById(R.id.panel_photos));
		_panels.add(_photosViewPage);

		_opinionsViewPage = new OpinionsViewPage(findViewById(R.id.panel_opinions));
		_panels.add(_opinionsViewPage);

		final boolean isMapActive = ContextUtil.isGoogleMapsAvailable();
		if (isMapActive) {
			_mapViewPage = new MapViewPage(findViewById(R.id.panel_map));
			_panels.add(_mapViewPage);
		}
	}

	@Override
	protected void updatePanels() {
		_infoViewPage.updateView(_hotel, _filteredBoardIndex, _filteredPoi);
		_photosViewPage.updateView(_hotel.getId());
		_opinionsViewPage.updateView(_hotel.getId());
		// Checked again here because _mapViewPage is null whenever initPanels ran without maps.
		if (ContextUtil.isGoogleMapsAvailable())
			_mapViewPage.updateView(_hotel);
	}

	@Override
	public ArrayList<String> getPictureURLs() {
		// Returns null if the photos page has not been created yet.
		return _photosViewPage != null ? _photosViewPage.getPictureURLs() : null;
	}

	@Override
	public void setPictureClickListener(PictureClickListener listener) {
		// Requires initPanels to have run, since both pages are used without a null check.
		_infoViewPage.setPictureClickListener(listener);
		_photosViewPage.setPictureClickListener(listener);
	}

	public void onResume() {
		// Null when maps were unavailable, so each lifecycle forward is skipped in that case.
		if (_mapViewPage != null)
			_mapViewPage.onResume();
	}

	public void onPause() {
		if (_mapViewPage != null)
			_mapViewPage.onPause();
	}

	public void onLowMemory() {
		if (_mapViewPage != null)
			_mapViewPage.onLowMemory();
	}

	public void onDestroy() {
		if (_mapViewPage != null)
			_mapViewPage.onDestroy();
	}

	@Override
	protected int getViewResource() {
		return R.layout.view_hotel_detail;
	}
}
