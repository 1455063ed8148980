/*
 * Hosts a set of hotel filter sub-views, turns their changes into calls on one
 * HotelFiltersListener, and pushes a HotelFilterer's state back into them. A subclass supplies the
 * layout and, in findViewsById, must assign every filter field, because the constructor wires
 * listeners and default ranges on them right after. Each callback reads the listener field only
 * when it fires, so a listener set after construction still gets every later change, and nothing
 * is sent while it is null. The constructor gives price, category, rating and distance default
 * bounds from HotelRangeFilter, while the amenity, board and reference POI options come only from
 * their init methods.
 */
package com.taldero.m.lib.ui.views.interfaces;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.taldero.filtering.hotels.AmenityFilter;
import com.taldero.filtering.hotels.AmenityType;
import com.taldero.filtering.hotels.HotelFilterer;
import com.taldero.filtering.hotels.HotelRangeFilter;
import com.taldero.filtering.hotels.NameFilter;
import com.taldero.hotel.model.BoardType;
import com.taldero.hotel.model.POI;
import com.taldero.m.lib.ui.views.ClearableObservableEditText;
import com.taldero.m.lib.ui.views.controllers.ManyOptionsSelectorViewController;
import com.taldero.m.lib.ui.views.controllers.OneOptionSelectorViewController;

import java.util.ArrayList;
import java.util.List;

public abstract class IHotelFiltersView extends LinearLayout {

	private HotelFiltersListener _hotelFiltersListener;

	protected IReferencePOIFilterView _referencePOIFilterView;
	protected IRangeFilterView<Double> _priceRangeFilterView;
	protected IRangeFilterView<Integer> _categoryRangeFilterView;
	protected IRangeFilterView<Integer> _ratingRangeFilterView;
	protected IRangeFilterView<Double> _distanceRangeFilterView;
	protected ClearableObservableEditText _nameFilterView;
	protected IBoardFilterView _boardFilterView;
	protected IAmenitiesFilterView _amenitiesFilterView;

	/**
	 * Each method reports one filter's new value, converted from the sub-view's type; for example,
	 * a price slider's Double pair arrives as two floats.
	 */
	public interface HotelFiltersListener {
		void onPriceRangeChanged(float minPrice, float maxPrice);

		void onCategoryRangeChanged(int minCategory, int maxCategory);

		void onRatingRangeChanged(int minRating, int maxRating);

		void onReferencePOIChanged(POI poi);

		void onSelectedBoardChanged(String boardType);

		void onSelectedAmenitiesChanged(ArrayList<AmenityFilter> amenities);

		void onDistanceRangeChanged(float minDistance, float maxDistance);

		void onNameToFilterChanged(String name);
	}

	public IHotelFiltersView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		inflate(context, getViewResource(), this);
		// In the layout editor preview only the inflated layout is shown: no views are looked up
		// or wired, so findViewsById is never run there.
		if (isInEditMode()) {
			return;
		}
		// Must run before the wiring below, which dereferences every filter field.
		findViewsById();
		_priceRangeFilterView.setRangeFilterListener(new IRangeFilterView.RangeFilterListener<Double>() {
			@Override
			public void onRangeChanged(Double minValue, Double maxValue) {
				if (_hotelFiltersListener != null) {
					_hotelFiltersListener.onPriceRangeChanged(minValue.floatValue(), maxValue.floatValue());
				}
			}
		});
		// The listener is attached before initView, so any change the sub-view reports during its
		// initialisation already reaches the forwarding code.
		_priceRangeFilterView.initView((double) HotelRangeFilter.MIN_PRICE, (double) HotelRangeFilter.MAX_PRICE);
		_categoryRangeFilterView.setRangeFilterListener(new IRangeFilterView.RangeFilterListener<Integer>() {
			@Override
			public void onRangeChanged(Integer minValue, Integer maxValue) {
				if (_hotelFiltersListener != null) {
					_hotelFiltersListener.onCategoryRangeChanged(minValue, maxValue);
				}
			}
		});
		_categoryRangeFilterView.initView(HotelRangeFilter.MIN_CATEGORY, HotelRangeFilter.MAX_CATEGORY);
		_ratingRangeFilterView.setRangeFilterListener(new IRangeFilterView.RangeFilterListener<Integer>() {
			@Override
			public void onRangeChanged(Integer minValue, Integer maxValue) {
				if (_hotelFiltersListener != null) {
					_hotelFiltersListener.onRatingRangeChanged(minValue, maxValue);
				}
			}
		});
		_ratingRangeFilterView.initView((int) HotelRangeFilter.MIN_RATING, (int) HotelRangeFilter.MAX_RATING);
		_distanceRangeFilterView.setRangeFilterListener(new IRangeFilterView.RangeFilterListener<Double>() {
			@Override
			public void onRangeChanged(Double minValue, Double maxValue) {
				if (_hotelFiltersListener != null) {
					_hotelFiltersListener.onDistanceRangeChanged(minValue.floatValue(), maxValue.floatValue());
				}
			}
		});
		_distanceRangeFilterView.initView((double) HotelRangeFilter.MIN_DISTANCE, (double) HotelRangeFilter.MAX_DISTANCE);

		_referencePOIFilterView.setReferencePOIFilterListener(new IReferencePOIFilterView.ReferencePOIFilterListener() {
			@Override
			public void onPOISelected(POI poi) {
				if (_hotelFiltersListener != null) {
					_hotelFiltersListener.onReferencePOIChanged(poi);
				}
			}
		});

		// Only afterTextChanged forwards, and it passes the whole current text, so each edit sends
		// the full name rather than the changed span.
		_nameFilterView.setTextWacther(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (_hotelFiltersListener != null) {
					_hotelFiltersListener.onNameToFilterChanged(s.toString());
				}
			}
		});

	}

	public void setHotelFiltersListener(HotelFiltersListener filtersListener) {
		_hotelFiltersListener = filtersListener;
	}

	/**
	 * The name field is cleared by setting empty text, while each of the other seven sub-views
	 * gets its own reset call.
	 */
	public void reset() {
		_amenitiesFilterView.reset();
		_nameFilterView.updateView("");
		_boardFilterView.reset();
		_priceRangeFilterView.reset();
		_categoryRangeFilterView.reset();
		_ratingRangeFilterView.reset();
		_distanceRangeFilterView.reset();
		_referencePOIFilterView.reset();
	}

	/**
	 * Range and name filters are pushed only when present, so a missing one leaves its sub-view as
	 * it was; the POI, board and amenity values are passed on as returned, null included. Range
	 * bounds are cast to each sub-view's type: double for price and distance, int for category and
	 * rating.
	 */
	public void updateView(HotelFilterer filterer) {
		HotelRangeFilter priceRangeFilter = filterer.getPriceRangeFilter();
		if (priceRangeFilter != null) {
			_priceRangeFilterView.updateView((double) priceRangeFilter.getMinValue(),
					(double) priceRangeFilter.getMaxValue());
		}
		HotelRangeFilter starsRangeFilter = filterer.getCategoryRangeFilter();
		if (starsRangeFilter != null) {
			_categoryRangeFilterView.updateView((int) starsRangeFilter.getMinValue(),
					(int) starsRangeFilter.getMaxValue());
		}
		HotelRangeFilter ratingRangeFilter = filterer.getRatingRangeFilter();
		if (ratingRangeFilter != null) {
			_ratingRangeFilterView.updateView((int) ratingRangeFilter.getMinValue(),
					(int) ratingRangeFilter.getMaxValue());
		}
		NameFilter nameToFilter = filterer.getNameToFilter();
		if (nameToFilter != null) {
			_nameFilterView.updateView(nameToFilter.getMustContainString());
		}
		HotelRangeFilter distanceRangeFilter = filterer.getDistanceRangeFilter();
		if (distanceRangeFilter != null) {
			_distanceRangeFilterView.updateView((double) distanceRangeFilter.getMinValue(),
					(double) distanceRangeFilter.getMaxValue());
		}
		_referencePOIFilterView.updateView(filterer.getReferencePOI());
		_boardFilterView.updateView(filterer.getBoardFilter());
		_amenitiesFilterView.updateView(filterer.getAmenityFilters());
	}

	public void initPriceRangeFilterView(float minPrice, float maxPrice) {
		_priceRangeFilterView.initView((double) minPrice, (double) maxPrice);
	}

	/**
	 * On each selection change, every selected AmenityType is wrapped in a new AmenityFilter and
	 * the whole list is sent; two ticked types give a two-element list, and an empty selection
	 * sends an empty list.
	 */
	public void initAmenitiesFilter(List<AmenityType> amenityTypes) {
		_amenitiesFilterView.initView(amenityTypes,
				new ManyOptionsSelectorViewController.ManyOptionsSelectorListener<AmenityType>() {

			@Override
			public void onSelectionChanged(ArrayList<AmenityType> amenityTypes) {
				if (_hotelFiltersListener != null) {
					ArrayList<AmenityFilter> amenities = new ArrayList<AmenityFilter>();
					for (AmenityType amenityType : amenityTypes) {
						amenities.add(new AmenityFilter(amenityType));
					}
					_hotelFiltersListener.onSelectedAmenitiesChanged(amenities);
				}
			}
		});
	}

	public void initBoardFilter(List<BoardType> boardTypes) {
		_boardFilterView.initView(boardTypes, new OneOptionSelectorViewController.OneOptionSelectorListener<String>() {
			@Override
			public void onOptionSelected(View optionView, String option) {
				// DO NOTHING

			}

			@Override
			public void onSelectedOptionChanged(View optionView, String option) {
				if (_hotelFiltersListener != null) {
					// An empty option string is sent as null rather than as an empty string; any
					// other text passes unchanged.
					_hotelFiltersListener.onSelectedBoardChanged(option.isEmpty() ? null : option);
				}
			}
		});
	}

	public void initReferencePOIFilterView(List<POI> referencePOIs) {
		_referencePOIFilterView.initView(referencePOIs);
	}

	/**
	 * Layout resource inflated into this view by the constructor, before findViewsById runs.
	 */
	protected abstract int getViewResource();

	/**
	 * Must assign all eight protected filter fields; it is called once from the constructor,
	 * outside edit mode.
	 */
	protected abstract void findViewsById();
}
