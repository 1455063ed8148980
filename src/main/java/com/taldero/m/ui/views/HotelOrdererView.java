/*
 * Container for hotel sort options that takes its layout from getViewResource and draws the
 * amenity-filter divider between its children; orientation is not set here.
 */
package com.taldero.m.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import com.taldero.m.R;
import com.taldero.m.lib.ui.views.interfaces.IHotelOrdererView;
import com.taldero.m.lib.utils.IResourcesUtil;

public class HotelOrdererView extends IHotelOrdererView {

	public HotelOrdererView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setShowDividers(SHOW_DIVIDER_MIDDLE);
		setDividerDrawable(IResourcesUtil.getDrawable(context, R.drawable.dv_horizontal_amenity_filter));
	}

	@Override
	protected int getViewResource() {
		return R.layout.view_hotel_orderer;
	}
}
