/*
 * Hotel filter panel that maps the range, name, reference-point, board and amenity filter views of
 * its layout onto the fields declared by IHotelFiltersView.
 */
package com.taldero.m.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.taldero.m.R;
import com.taldero.m.lib.ui.views.ClearableObservableEditText;
import com.taldero.m.lib.ui.views.interfaces.IAmenitiesFilterView;
import com.taldero.m.lib.ui.views.interfaces.IBoardFilterView;
import com.taldero.m.lib.ui.views.interfaces.IHotelFiltersView;
import com.taldero.m.lib.ui.views.interfaces.IRangeFilterView;
import com.taldero.m.lib.ui.views.interfaces.IReferencePOIFilterView;

public class HotelFiltersView extends IHotelFiltersView {

	public HotelFiltersView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Making the container focusable with FOCUS_BEFORE_DESCENDANTS lets it take focus ahead of
		// its children, so the name text field does not have to be the first focus target.
		setFocusable(true);
		setFocusableInTouchMode(true);
		setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
	}

	@Override
	protected void findViewsById() {
		// Each cast throws ClassCastException if the view with that id in the layout is not of the
		// expected type.
		_priceRangeFilterView = (IRangeFilterView) findViewById(R.id.range_filter_price);
		_categoryRangeFilterView = (IRangeFilterView) findViewById(R.id.range_filter_category);
		_ratingRangeFilterView = (IRangeFilterView) findViewById(R.id.range_filter_rating);
		_nameFilterView = (ClearableObservableEditText) findViewById(R.id.name_filter);
		_distanceRangeFilterView = (IRangeFilterView) findViewById(R.id.range_filter_distance);
		_referencePOIFilterView = (IReferencePOIFilterView) findViewById(R.id.reference_poi_filter);
		_boardFilterView = (IBoardFilterView) findViewById(R.id.board_filter);
		_amenitiesFilterView = (IAmenitiesFilterView) findViewById(R.id.amenities_filter);

	}

	@Override
	protected int getViewResource() {
		return R.layout.view_hotel_filters;
	}
}
