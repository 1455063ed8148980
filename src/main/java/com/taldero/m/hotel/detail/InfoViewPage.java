/*
 * Info tab of the hotel detail view: shows picture, distance, stars, name, address, rating,
 * amenities, description, discount badge and a selectable list of board rates. updateView fills
 * everything and builds one row per rate, wiring the rows to a one-option selector whose changes
 * copy the row price into the main price and report the row's booking URL to the
 * BookingUrlListener. updatePriceViews and updateDistanceViews redraw in place using the rows and
 * POI kept from updateView, so updateView must run first.
 */
package com.taldero.m.hotel.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldero.hotel.model.Hotel;
import com.taldero.hotel.model.Room;
import com.taldero.m.R;
import com.taldero.m.lib.ITalderoApplication;
import com.taldero.m.lib.ui.views.LoadingImageView;
import com.taldero.m.lib.ui.views.PriceTalderoFontTextView;
import com.taldero.m.lib.ui.views.controllers.OneOptionSelectorViewController;
import com.taldero.m.lib.ui.views.interfaces.BookingUrlListener;
import com.taldero.m.lib.ui.views.interfaces.DistanceViewUpdater;
import com.taldero.m.lib.ui.views.interfaces.IHotelDetailView;
import com.taldero.m.lib.ui.views.interfaces.IViewPage;
import com.taldero.m.lib.ui.views.interfaces.PriceViewUpdater;
import com.taldero.m.lib.utils.ViewUtil;
import com.taldero.m.ui.views.AmenityListView;
import com.taldero.m.utils.ResourcesUtil;

import java.math.RoundingMode;
import java.util.ArrayList;

public class InfoViewPage extends IViewPage implements OneOptionSelectorViewController.OneOptionSelectorListener<String>, PriceViewUpdater, DistanceViewUpdater {

	private final LoadingImageView _picture;
	private final View _distanceView;
	private final View _starPanel;
	private final TextView _hotelNameTextView;
	private final TextView _hotelAddressTextView;
	private final View _tripAdvisorView;
	private final AmenityListView _amenitiesView;
	private final PriceTalderoFontTextView _priceTextView;
	private final ViewGroup _boardsPanel;
	private final TextView _hotelDescriptionTextView;
	private final LinearLayout _hotelDiscountBox;
    /**
     * Set after construction; picture clicks are ignored while it is null.
     */
    private IHotelDetailView.PictureClickListener _pictureClickListener;

    // utils
	final LayoutInflater _inflater ;

	// data
	private Hotel _hotel;
	private BookingUrlListener _bookingUrlListener;
	/**
	 * Kept from updateView so updateDistanceViews redraws against the same reference point.
	 */
	private String _selectedPoi;

	public InfoViewPage (View view) {
		_view = view;
		_picture = (LoadingImageView) _view.findViewById(R.id.hotel_picture);
		_picture.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != _pictureClickListener) {
					// Sends position 0 and no list; HotelDetailPageFragment then falls back to its
					// view's picture URLs.
					_pictureClickListener.onPictureClick(0, null);
				}
			}
		});
		_distanceView = _view.findViewById(R.id.distance);
		_starPanel = _view.findViewById(R.id.star_panel);
		_hotelNameTextView = (TextView) _view.findViewById(R.id.hotel_name);
		_hotelAddressTextView = (TextView) _view.findViewById(R.id.hotel_address);
		_tripAdvisorView = _view.findViewById(R.id.rating_trip_advisor);
		_amenitiesView = (AmenityListView) _view.findViewById(R.id.amenities);
		_priceTextView = (PriceTalderoFontTextView) _view.findViewById(R.id.price);
		_boardsPanel = (ViewGroup) _view.findViewById(R.id.boards_panel);
		_hotelDescriptionTextView = (TextView) _view.findViewById(R.id.hotel_description);
		_hotelDiscountBox = (LinearLayout) _view.findViewById(R.id.hotel_highlighted_box);

		_inflater = LayoutInflater.from(ITalderoApplication.getInstance().getApplicationContext());
	}

	@Override
	public void onResume() {
		// Each resume scrolls the page back to the top.
		_view.setScrollY(0);
	}

	@Override
	public void onPause() { }

	/**
	 * Left empty; price and URL updates happen only in onSelectedOptionChanged.
	 */
	@Override
	public void onOptionSelected(View selectedView, String url) { }

	@Override
	public void onSelectedOptionChanged(View selectedView, String url) {

		// The main price copies the chosen row's already formatted text, so no new formatting
		// happens here.
		TextView board = (TextView) selectedView.findViewById(R.id.board_price);
		_priceTextView.setText(board.getText());
		onBookingUrlChanged(url);
	}

	@Override
	public void updatePriceViews() {

		ArrayList<Room> rates = _hotel.getRates();

		int numBoards = _boardsPanel.getChildCount();
		PriceTalderoFontTextView boardPrice;
		// Assumes the child rows still line up one to one with getRates; each is refreshed from
		// the rate at its index, and the main price from the selected board's rate.
		for (int i = 0; i < numBoards; i++) {
			boardPrice = (PriceTalderoFontTextView) _boardsPanel.getChildAt(i).findViewById(R.id.board_price);
			boardPrice.updateView(rates.get(i).getPrice(), 0, RoundingMode.DOWN);
			if (_boardsPanel.getChildAt(i).isSelected()) _priceTextView.updateView(rates.get(i).getPrice(), 0, RoundingMode.DOWN);
		}
	}

	@Override
	public void updateDistanceViews() {
		// Needs _hotel set and reuses the POI stored by updateView.
		ViewUtil.loadHotelDistanceToPoiView(_distanceView, _hotel.getDistanceToReferencePoint(), _selectedPoi);
	}

	private void onBookingUrlChanged(String url) {
		if (_bookingUrlListener != null) {
			_bookingUrlListener.onBookingUrlChanged(url);
		}
	}

	/**
	 * showRateNumber must index an existing rate, so the rates list cannot be empty; with three
	 * rates and showRateNumber 1, the second row starts selected and its price and URL are used.
	 */
	public void updateView(Hotel hotel, int showRateNumber, String referenceFilteredPOI) {

		_hotel = hotel;

		_picture.loadImage(hotel.getPicture());
		_selectedPoi = referenceFilteredPOI;
		ViewUtil.loadHotelDistanceToPoiView(_distanceView, _hotel.getDistanceToReferencePoint(), referenceFilteredPOI);
		ViewUtil.loadHotelCategoryView(_starPanel, _hotel.getCategoryIntValue());
		_hotelNameTextView.setText(_hotel.getName());
		_hotelAddressTextView.setText(_hotel.getAddress());
		ViewUtil.loadHotelTripAdvisorRatingView(_tripAdvisorView, _hotel.getNumTAReviews(), _hotel.getTripAdvisorEvaluation());
		_amenitiesView.setAmenities(_hotel.getAmenitiesList().getImportantAmenities());
		_hotelDescriptionTextView.setText(_hotel.getDescription());

		int visibility = hotel.hasDiscount() ? View.VISIBLE : View.GONE;
		_hotelDiscountBox.setVisibility(visibility);

		// add boards
		_boardsPanel.removeAllViews();
		OneOptionSelectorViewController<String> boardSelector = new OneOptionSelectorViewController<String>(this);
		ArrayList<Room> rates = _hotel.getRates();
		for (int i = 0; i < rates.size(); i++) {

			Room rate = rates.get(i);
			// The panel is passed only for layout params; addView attaches the row after the
			// selector registers it.
			View boardPanel = _inflater.inflate(R.layout.view_board, _boardsPanel, false);

			TextView boardLabel = (TextView) boardPanel.findViewById(R.id.board_label);
			boardLabel.setText(ResourcesUtil.getStringId(rate.getBoard()));

			PriceTalderoFontTextView boardPrice = (PriceTalderoFontTextView) boardPanel.findViewById(R.id.board_price);
			// Same arguments as in updatePriceViews, so a refresh formats rows identically.
			boardPrice.updateView(rate.getPrice(), 0, RoundingMode.DOWN);

			visibility = rate.hasDiscount() ? View.VISIBLE : View.GONE;
			boardPanel.findViewById(R.id.board_discount_icon).setVisibility(visibility);

			// The rate's booking URL is the option value later handed to onSelectedOptionChanged.
			boardSelector.addOption(boardPanel, rate.getUrl());
			_boardsPanel.addView(boardPanel);
		}
		_priceTextView.updateView(rates.get(showRateNumber).getPrice(), 0, RoundingMode.DOWN);

		boardSelector.setOptionSelected(showRateNumber);
		// The initial URL is reported directly here rather than through the selector callback.
		onBookingUrlChanged(rates.get(showRateNumber).getUrl());
	}

	public void setBookingUrlListener(BookingUrlListener listener) {
		_bookingUrlListener = listener;
	}

    public void setPictureClickListener(IHotelDetailView.PictureClickListener listener) {
        _pictureClickListener = listener;
    }
}
