/*
 * Single hotel sort criterion that stacks its up and down text views vertically, with a divider
 * between them.
 */
package com.taldero.m.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.taldero.m.R;
import com.taldero.m.lib.ui.views.interfaces.IHotelOrderCriterionView;
import com.taldero.m.lib.utils.IResourcesUtil;

public class HotelOrderCriterionView extends IHotelOrderCriterionView {

	public HotelOrderCriterionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// SHOW_DIVIDER_MIDDLE draws the divider only between children, never before the first
		// child or after the last.
		setShowDividers(SHOW_DIVIDER_MIDDLE);
		setDividerDrawable(IResourcesUtil.getDrawable(context, R.drawable.dv_horizontal_amenity_filter));
	}

	@Override
	protected void findViewsById() {
		_upView = (TextView) findViewById(R.id.up);
		_downView = (TextView) findViewById(R.id.down);
	}

	@Override
	protected int getViewResource() {
		return R.layout.view_hotel_order_criterion;
	}
}
