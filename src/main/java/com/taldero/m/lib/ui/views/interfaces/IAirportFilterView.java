/*
 * Vertical list filter with an "all options" entry followed by one inflated option per airport.
 * Multi-select state lives in a ManyOptionsSelectorViewController, and changes are reported to an
 * AirportFilterListener. The constructor builds the fixed entries. initView must run before reset,
 * updateView or any click, because it creates the controller. setAirportFilterListener must also
 * be called before the user interacts. Choosing "all" clears the controller and reports null, and
 * an empty controller selection highlights "all" again.
 */
package com.taldero.m.lib.ui.views.interfaces;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldero.flights.model.FlightAirport;
import com.taldero.m.lib.R;
import com.taldero.m.lib.ui.views.controllers.ManyOptionsSelectorViewController;
import com.taldero.m.lib.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class IAirportFilterView extends LinearLayout implements ManyOptionsSelectorViewController.ManyOptionsSelectorListener<FlightAirport> {
	public interface AirportFilterListener {
		public void onSelectedAirportsChanged(List<FlightAirport> selectedAirports);
	}
	
	private final TextView _anyOptionView;
	private boolean _available;
	private AirportFilterListener _airportFilterListener;
	private ManyOptionsSelectorViewController<FlightAirport> _airportSelectorViewController;
	
	
	public IAirportFilterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		
		inflate(context, getViewResource(), this);
		_anyOptionView = (TextView) inflate(context, getOptionViewResource(), null);
		_anyOptionView.setText(R.string.all_options);
		
		addView(_anyOptionView);
		
		// The edit-mode preview gets the layout and the "all" entry only, with no click handling.
		if(isInEditMode()) {
			return;
		}
		
		_anyOptionView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				_anyOptionView.setSelected(true);
				
				_airportSelectorViewController.setSelection(null);
				// A null list tells the listener that no airport restriction applies.
				_airportFilterListener.onSelectedAirportsChanged(null);
			}
		});
		

		_available = true;
	}
	
	@Override
	public void onSelectionChanged(ArrayList<FlightAirport> currentSelection) {
		// An empty selection means no airport is picked, so "all" is shown as selected.
		boolean anyIsSelected = currentSelection.size() == 0;
		_anyOptionView.setSelected(anyIsSelected);

		_airportFilterListener.onSelectedAirportsChanged(currentSelection);
	}
	
	private void addOption(FlightAirport airport) {
		TextView option = (TextView) inflate(getContext(), getOptionViewResource(), null);
		addView(option);
		option.setText(airport.getName());

		_airportSelectorViewController.addOption(option, airport);
	}
	
	private void setSelection(List<FlightAirport> selection) {
		// A null or empty selection both count as "all", so reset can pass null.
		boolean anyIsSelected = selection == null || selection.isEmpty();
		_anyOptionView.setSelected(anyIsSelected);
		
		_airportSelectorViewController.setSelection(selection);
	}

	
	public void reset() {
		setSelection(null);
	}
	
	public void updateView(List<FlightAirport> selection) {
		setSelection(selection);
	}
	
	
	public void initView(List<FlightAirport> airports) {
		// A new controller on every call drops options registered by a previous call.
		_airportSelectorViewController = new ManyOptionsSelectorViewController<FlightAirport>(this);
		
		// The filter is shown only for two or more airports. With zero or one airport the view is
		// hidden and isAvailable returns false.
		_available = airports != null && airports.size() > 1;
		ViewUtil.setVisible(this, _available);
		
		if(_available) {
			// Keeps the first two children and removes every later one so repeated calls don't
			// stack airport rows. For example, 5 children give 3 removals, each at index 2.
			final int airportViewCount = getChildCount() - 2;
			for(int i = 0; i < airportViewCount; ++i){
				removeViewAt(2);
			}
			
			for(FlightAirport airport : airports) {
				addOption(airport);
			}
		}
	}
	
	protected abstract int getViewResource();
	protected abstract int getOptionViewResource();
	
	public void setAirportFilterListener(AirportFilterListener listener) {
		_airportFilterListener = listener;
	}
	
	public boolean isAvailable() {
		return _available;
	}
}
