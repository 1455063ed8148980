/*
 * Fixed grid of amenity cells inflated as TableRows. The constructor collects the rows and, in
 * row-major order, up to AMENITY_COUNT cells. initView fills the leading cells with the given
 * amenities, hides unused cells and rows, and registers each filled cell with a fresh
 * ManyOptionsSelectorViewController. reset and updateView only drive that controller, so initView
 * must run first.
 */
package com.taldero.m.lib.ui.views.interfaces;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.taldero.filtering.hotels.AmenityFilter;
import com.taldero.filtering.hotels.AmenityType;
import com.taldero.m.lib.ui.views.controllers.ManyOptionsSelectorViewController;
import com.taldero.m.lib.utils.IAmenityUtil;
import com.taldero.m.lib.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class IAmenitiesFilterView extends TableLayout {	
	private final int _rowCount;
	private final int _columnCount;
	
	private final List<IAmenityFilterOptionView> _amenityFilterOptionViews;
	private final List<View> _rowViews;
	
	private ManyOptionsSelectorViewController<AmenityType> _amenitiesFilterViewController;
	
	
	public IAmenitiesFilterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, getViewResource(), this);
		
		if(isInEditMode()) {
			_rowViews = null;
			_amenityFilterOptionViews = null;
			_columnCount = 0;
			_rowCount = 0;
			return;
		}
		
		_rowCount = getChildCount();
		// Every row is assumed to be as wide as the first, because initView maps cell index i to
		// row i / _columnCount.
		_columnCount = ((TableRow) getChildAt(0)).getChildCount();
		_rowViews = new ArrayList<View>(_rowCount);
		
		_amenityFilterOptionViews = new ArrayList<IAmenityFilterOptionView>(IAmenityUtil.AMENITY_COUNT);

		getVisibleViews();
	}
	
	
	private void getVisibleViews() {
		for(int i = 0; i < _rowCount; ++i) {
			TableRow row = (TableRow) getChildAt(i);

			_rowViews.add(row);
			final int columnCount = row.getChildCount();

			for(int j = 0; j < columnCount; ++j) {
				_amenityFilterOptionViews.add((IAmenityFilterOptionView) row.getChildAt(j));
				
				// Stops collecting cells in this row once AMENITY_COUNT cells have been gathered.
				if(_amenityFilterOptionViews.size() == IAmenityUtil.AMENITY_COUNT) {
					break;
				}
			}
		}
	}
	
	
	public void reset() {
		_amenitiesFilterViewController.setSelection(null);
	}
	

	public void initView(List<AmenityType> amenities, ManyOptionsSelectorViewController.ManyOptionsSelectorListener<AmenityType> listener) {
		// A new controller on every call discards earlier options. A null list leaves it with
		// none.
		_amenitiesFilterViewController = new ManyOptionsSelectorViewController<AmenityType>(listener);
		if(amenities == null) {
			return;
		}
		
		final int amenityCount = amenities.size();
		
		//Find the last visible row
		final int lastVisibleRow = (amenityCount - 1) / _columnCount;
		
		
		int currentCell = 0;
		for(int i = 0; i < IAmenityUtil.AMENITY_COUNT; ++i) {
			
			final int cellRow = currentCell / _columnCount;
			
			// A cell beyond the last needed row hides its whole row.
			if(cellRow > lastVisibleRow) {
				ViewUtil.setVisible(_rowViews.get(cellRow), false);
			} else {
				int currentColumn = currentCell % _columnCount;
				
				//If it's the first column of a new row, set the row visible
				if(currentColumn == 0) {
					// Rows are re-shown at their first column to undo a hide from an earlier call
					// with fewer amenities.
					ViewUtil.setVisible(_rowViews.get(cellRow), true);
				}
				
				IAmenityFilterOptionView cell = _amenityFilterOptionViews.get(i);
				
				// currentCell and i advance together. Cells in the last visible row past the
				// amenity count are hidden with setInvisible while their row stays shown.
				boolean visible = i < amenityCount;
				ViewUtil.setInvisible(cell, !visible);

				if(visible) {
					AmenityType amenity = amenities.get(i);
					cell.updateView(amenity);
					_amenitiesFilterViewController.addOption(cell, amenity);
				}
			}
			
			++currentCell;
		}
	}

	
	public void updateView(List<AmenityFilter> selection) {
		// Unlike reset, a null selection leaves the current selection untouched.
		if(selection != null) {
			ArrayList<AmenityType> amenitiesSelected = new ArrayList<AmenityType>();
			
			for(AmenityFilter amenityFilter : selection) {
				amenitiesSelected.add(amenityFilter.getType());
			}
			
			_amenitiesFilterViewController.setSelection(amenitiesSelected);
		}
	}
	
	protected abstract int getViewResource();
}
