/*
 * Keeps a copy of a hotel filter set in a dialog, updates it from the filter view's callbacks and
 * passes it to the host activity on apply. setFiltersParameters supplies the price bounds, boards,
 * amenities and reference points that init hands to the view. setFilterer stores a copy from
 * getCopy, which updateViews displays and the callbacks edit, so it must be called before any
 * callback fires. Range callbacks store null when the selection spans the full bounds, each
 * callback then notifies the subclass through onFiltererChanged, and cancelling drops the copy.
 */
package com.taldero.m.lib.ui.fragments;

import android.content.DialogInterface;
import android.view.View;

import com.taldero.filtering.hotels.AmenityFilter;
import com.taldero.filtering.hotels.AmenityType;
import com.taldero.filtering.hotels.HotelFilterer;
import com.taldero.filtering.hotels.HotelRangeFilter;
import com.taldero.hotel.model.BoardType;
import com.taldero.hotel.model.POI;
import com.taldero.m.lib.IDialogFragment;
import com.taldero.m.lib.ui.views.interfaces.IHotelFiltersView;

import java.util.ArrayList;
import java.util.List;

public abstract class IHotelFiltererDialogFragment extends IDialogFragment implements
		IHotelFiltersView.HotelFiltersListener {

	public interface HotelFilterApplicator {
		public void applyFilter(final HotelFilterer filterer);
	}

	public static final String TAG = IHotelFiltererDialogFragment.class
			.getSimpleName();

	protected View _applyButton;
	protected HotelFilterer _filterer;

	protected IHotelFiltersView _filtersView;
	/**
	 * Full price bounds; a selection that matches them exactly clears the price filter.
	 */
	private float _minPrice;
	private float _maxPrice;
	private List<BoardType> _availableBoards;
	private List<AmenityType> _availableAmenities;
	private List<POI> _referencePOIs;

	@Override
	protected void init() {
		_filtersView.setHotelFiltersListener(this);
		_filtersView.initPriceRangeFilterView(_minPrice, _maxPrice);
		_filtersView.initBoardFilter(_availableBoards);
		_filtersView.initAmenitiesFilter(_availableAmenities);
		_filtersView.initReferencePOIFilterView(_referencePOIs);
		if (_applyButton != null)
			_applyButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					applyFilter();
					dismiss();
				}
			});
	}

	@Override
	protected void updateViews() {
		if (_filterer != null) {
			_filtersView.updateView(_filterer);
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		_filterer = null;
		super.onCancel(dialog);
	}

	/* Interface methods */

	@Override
	public void onPriceRangeChanged(float from, float to) {
		// This is an exact float comparison: with bounds 20 and 300, a report of 20..300 clears
		// the filter, while 20..250 sets that range.
		if (_minPrice == from && _maxPrice == to) {
			_filterer.setPriceRangeFilter(null);
		} else {
			_filterer.setPriceRange(from, to);
		}
		onFiltererChanged();
	}

	@Override
	public void onCategoryRangeChanged(int from, int to) {
		// Category, rating and distance take their full bounds from HotelRangeFilter constants
		// rather than from fields set by setFiltersParameters.
		if (HotelRangeFilter.MIN_CATEGORY == from && HotelRangeFilter.MAX_CATEGORY == to) {
			_filterer.setCategoryRangeFilter(null);
		} else {
			_filterer.setCategoryRange(from, to);
		}
		onFiltererChanged();
	}

	@Override
	public void onRatingRangeChanged(int from, int to) {
		if (HotelRangeFilter.MIN_RATING == from && HotelRangeFilter.MAX_RATING == to) {
			_filterer.setRatingRangeFilter(null);
		} else {
			_filterer.setRatingRange(from, to);
		}
		onFiltererChanged();
	}

	@Override
	public void onDistanceRangeChanged(float from, float to) {
		if (HotelRangeFilter.MIN_DISTANCE == from && HotelRangeFilter.MAX_DISTANCE == to) {
			_filterer.setDistanceRangeFilter(null);
		} else {
			_filterer.setDistanceRange(from, to);
		}
		onFiltererChanged();

	}

	@Override
	public void onReferencePOIChanged(POI referencePOI) {
		// The reference point is stored as given, null included.
		_filterer.setReferencePOI(referencePOI);
		onFiltererChanged();
	}

	@Override
	public void onNameToFilterChanged(String name) {
		_filterer.setNameToFilter(name);
		onFiltererChanged();
	}

	@Override
	public void onSelectedAmenitiesChanged(
			ArrayList<AmenityFilter> amenitiesFilters) {
		// The list must be non-null because isEmpty is called on it; an empty list is stored as
		// null.
		_filterer
				.setAmenityFilters(amenitiesFilters.isEmpty() ? null : amenitiesFilters);
		onFiltererChanged();
	}

	@Override
	public void onSelectedBoardChanged(String boardType) {
		// Any previous board is cleared first, so a null board type leaves no board filter.
		_filterer.clearBoardFilter();
		if (boardType != null) {
			_filterer.setBoardFilter(boardType);
		}
		onFiltererChanged();
	}

	/* Imp */

	protected abstract void onFiltererChanged();

	/**
	 * The host activity must implement HotelFilterApplicator, or the cast throws.
	 */
	protected void applyFilter() {
		((HotelFilterApplicator) getActivity()).applyFilter(_filterer);
	}

	/* Setters */

	/**
	 * Set the current filterer
	 * 
	 * @param filterer
	 */
	public void setFilterer(HotelFilterer filterer) {
		/* Set filterer */
		_filterer = filterer.getCopy();
	}


	public void setFiltersParameters(float minPrice, float maxPrice,
			List<BoardType> availableBoards,
			List<AmenityType> availableAmenities, List<POI> referencePOIs) {
		_minPrice = minPrice;
		_maxPrice = maxPrice;
		_availableBoards = availableBoards;
		_availableAmenities = availableAmenities;
		_referencePOIs = referencePOIs;
	}
	
	protected void clearFilters() {
		_filterer.clear();
		_filtersView.reset();
		onFiltererChanged();
	}

	/* Accessors */

	protected boolean isFilterClear() {
		// A missing filterer counts as not clear.
		return _filterer != null && _filterer.isClear();
	}
}
