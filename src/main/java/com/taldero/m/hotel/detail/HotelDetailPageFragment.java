/*
 * One pager page: inflates a HotelDetailView for the hotel at its position and forwards lifecycle
 * and refresh calls to it. Position and filters travel in the arguments bundle from newInstance to
 * onCreate; onCreateView then asks the hosting HotelDetailActivity for the hotel, wiring the
 * activity as booking listener and this fragment as picture listener. Picture clicks open
 * PhotoGalleryActivity.
 */
package com.taldero.m.hotel.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taldero.hotel.model.Hotel;
import com.taldero.m.R;
import com.taldero.m.lib.IBaseFragment;
import com.taldero.m.lib.ui.views.interfaces.DistanceViewUpdater;
import com.taldero.m.lib.ui.views.interfaces.IHotelDetailView;
import com.taldero.m.lib.ui.views.interfaces.PriceViewUpdater;
import com.taldero.m.ui.views.HotelDetailView;

import java.util.ArrayList;

public class HotelDetailPageFragment extends IBaseFragment implements PriceViewUpdater, DistanceViewUpdater, IHotelDetailView.PictureClickListener {

	/**
	 * Argument keys; HOTEL_POSITION is also the intent extra HotelDetailActivity reads its
	 * starting page from.
	 */
	public static String HOTEL_POSITION = "HOTEL_POSITION", FILTERED_BOARD = "FILTERED_BOARD", FILTERED_POI = "FILTERED_POI";
	private int _hotelPosition;
	private HotelDetailView _view;
	private Hotel _hotel;
    private String _filteredBoard;
    private String _filteredPoi;

	/**
	 * Kept in the arguments bundle so the values come back if the system recreates the fragment.
	 */
	public static HotelDetailPageFragment newInstance(int hotelPosition, String filteredBoard, String filteredPoi) {
		HotelDetailPageFragment fragment = new HotelDetailPageFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(HOTEL_POSITION, hotelPosition);
        arguments.putString(FILTERED_BOARD, filteredBoard);
        arguments.putString(FILTERED_POI, filteredPoi);
		fragment.setArguments(arguments);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		_hotelPosition = getArguments().getInt(HOTEL_POSITION);
        _filteredBoard = getArguments().getString(FILTERED_BOARD);
        _filteredPoi = getArguments().getString(FILTERED_POI);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        _view = (HotelDetailView) inflater.inflate(R.layout.fragment_page_hotel_detail, container, false);
		// The cast requires the fragment to be hosted by HotelDetailActivity.
		HotelDetailActivity activity = (HotelDetailActivity)getActivity();
		_hotel = activity.getHotel(_hotelPosition);

		_view.setHotelBookingListener(activity);
        _view.setPictureClickListener(this);
		_view.setData(_hotel, _filteredBoard, _filteredPoi);

		return _view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// _view is null until onCreateView has run, hence the guards on these lifecycle forwards.
		if (_view != null) _view.onResume();
	}

	@Override
	public void onPause() {
		if (_view != null) _view.onPause();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if (_view != null) _view.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		if (_view != null) _view.onLowMemory();
		super.onLowMemory();
	}

	@Override
	public void updatePriceViews() {
		_view.updatePriceViews();
	}

	@Override
	public void updateDistanceViews() {
		_view.updateDistanceViews();
	}

    @Override
    public void onPictureClick(int selectedPosition, ArrayList<String> pictures) {

        Activity activity = getActivity();
        Intent intent = new Intent(activity, PhotoGalleryActivity.class);
        intent.putExtra(PhotoGalleryActivity.HOTEL_NAME, _hotel.getName());
        intent.putExtra(PhotoGalleryActivity.PIC_POSITION, selectedPosition);
        // A null list, as InfoViewPage sends from its main picture, falls back to the URLs the
        // view already holds.
        if(null == pictures) {
            pictures = _view.getPictureURLs();
        }
        intent.putStringArrayListExtra(PhotoGalleryActivity.PICTURES, pictures);
        // If still null, the gallery gets the hotel id and main picture instead.
        if(null == pictures) {
            intent.putExtra(PhotoGalleryActivity.HOTEL_ID, _hotel.getId());
            intent.putExtra(PhotoGalleryActivity.HOTEL_PICURE, _hotel.getPicture());
        }
        activity.startActivity(intent);
    }
}
