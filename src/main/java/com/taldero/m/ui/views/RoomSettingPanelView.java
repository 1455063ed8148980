/*
 * A room settings panel that collects five occupancy views from its layout into the inherited
 * _roomViews.
 */
package com.taldero.m.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import com.taldero.m.R;
import com.taldero.m.lib.ui.views.interfaces.IRoomSettingPanelView;

public class RoomSettingPanelView extends IRoomSettingPanelView {

	public RoomSettingPanelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getViewResource() {
		return R.layout.view_room_setting_panel;
	}

	@Override
	protected void findViewsById() {
		// The views are added in order room_1 to room_5, so position 0 holds room_1. Each view
		// with these ids must be an OccupancyView.
		_roomViews.add((OccupancyView) findViewById(R.id.room_1));
		_roomViews.add((OccupancyView) findViewById(R.id.room_2));
		_roomViews.add((OccupancyView) findViewById(R.id.room_3));
		_roomViews.add((OccupancyView) findViewById(R.id.room_4));
		_roomViews.add((OccupancyView) findViewById(R.id.room_5));
	}
}
