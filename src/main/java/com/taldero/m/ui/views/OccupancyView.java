/*
 * A vertical block for one room's occupancy that titles itself from the inherited _index and binds
 * the adult picker, child picker and children-age panel from its layout. An index of -1 hides the
 * title. Any other index shows a one-based room number, so index 0 reads as room 1.
 */
package com.taldero.m.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.taldero.m.R;
import com.taldero.m.lib.ui.views.interfaces.IChildrenAgePanelView;
import com.taldero.m.lib.ui.views.interfaces.IOccupancyView;
import com.taldero.m.lib.ui.views.interfaces.IValuePickerView;
import com.taldero.m.lib.utils.StringFormatter;

public class OccupancyView extends IOccupancyView {

	public OccupancyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);

		// In the layout editor the raw room_n string is shown instead of a formatted number.
		if (isInEditMode()) {
			if (_index == -1) {
				findViewById(R.id.title_occupancy).setVisibility(GONE);
			} else {
				TextView titleTextView = (TextView) findViewById(R.id.title_occupancy);
				titleTextView.setText(R.string.room_n);
			}
			return;
		}
	    TextView title = ((TextView) findViewById(R.id.title_occupancy));
		if (_index == -1) {
			title.setVisibility(GONE);
		} else {
			title.setText(StringFormatter.format(R.string.room_n, _index + 1));
		}
	}

	@Override
	protected int getViewResource() {
		return R.layout.view_occupancy;
	}

	@Override
	protected void findViewsById() {
		// The inherited picker fields are typed by interface, so the views with these ids must
		// implement IValuePickerView or IChildrenAgePanelView.
		_adultCountPicker = (IValuePickerView) findViewById(R.id.picker_adult_count);
		_childCountPicker = (IValuePickerView) findViewById(R.id.picker_child_count);
		_childrenAgePanel = (IChildrenAgePanelView) findViewById(R.id.panel_children_age);
	}

	@Override
	protected void setChildrenAgePanelVisible(boolean visible) {
	}
}
