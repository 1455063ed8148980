/*
 * Groups criterion views so that a pick clears them all and then marks only the picked criterion,
 * and forwards each pick to a HotelOrdererListener. The constructor looks up one child per
 * OrderCriteria constant by resource name and registers itself as each child's listener; children
 * missing from the layout are skipped. Taps arrive through onCriterionSelected, while updateView
 * shows an existing orderer's order.
 */
package com.taldero.m.lib.ui.views.interfaces;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.taldero.filtering.hotels.HotelListOrderer;
import com.taldero.filtering.hotels.OrderCriteria;
import com.taldero.m.lib.utils.IResourcesUtil;

import java.util.ArrayList;
import java.util.Locale;

public abstract class IHotelOrdererView extends LinearLayout
		implements IHotelOrderCriterionView.HotelOrderCriterionListener {

	private static final String CRITERION_NAME_PREFIX = "criterion_";

	public interface HotelOrdererListener {
		void onCriteriaSelected(OrderCriteria criteria, boolean asc);
	}

	private ArrayList<IHotelOrderCriterionView> _criterionViews;
	private HotelOrdererListener _hotelOrdererListener;

	public IHotelOrdererView(Context context) {
		this(context, null);
	}

	public IHotelOrdererView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public IHotelOrdererView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		setOrientation(VERTICAL);
		inflate(context, getViewResource(), this);

		if (isInEditMode()) {
			return;
		}

		_criterionViews = new ArrayList<IHotelOrderCriterionView>();

		// Ids are built from each constant's name, so BESTSELLER looks up criterion_bestseller;
		// Locale.US keeps the lowercasing independent of the device language.
		OrderCriteria[] values = OrderCriteria.class.getEnumConstants();
		for (int i = 0, length = values.length; i < length; i++) {
			IHotelOrderCriterionView criterionView = (IHotelOrderCriterionView) findViewById(IResourcesUtil
					.getId(CRITERION_NAME_PREFIX + values[i].name().toLowerCase(Locale.US)));
			if (criterionView != null) {
				criterionView.setHotelOrderCriterionListener(this);
				_criterionViews.add(criterionView);
			}
		}
	}

	public void setHotelOrdererListener(HotelOrdererListener listener) {
		_hotelOrdererListener = listener;
	}

	public void reset() {
		for (IHotelOrderCriterionView criterionView : _criterionViews) {
			criterionView.reset();
		}
	}

	private void setSelectedCriterion(OrderCriteria criterion, boolean isAsc) {
		// Looks up the view by its criterion, as criteria without a view leave no place in the list.
		for (IHotelOrderCriterionView criterionView : _criterionViews) {
			if (criterionView._criterion == criterion) criterionView.setSelectedCriterion(isAsc);
		}
	}

	public void updateView(HotelListOrderer orderer) {
		OrderCriteria criteria;
		boolean isAsc;
		// With no orderer, BESTSELLER ascending is shown. No reset runs here, so the other views
		// keep their current state.
		if (orderer == null) {
			criteria = OrderCriteria.BESTSELLER;
			isAsc = true;
		} else {
			criteria = orderer.getOrderCriterium();
			isAsc = orderer.isAscendingOrder();
		}

		setSelectedCriterion(criteria, isAsc);
	}

	@Override
	public void onCriterionSelected(OrderCriteria criterion, boolean ascending) {
		// Clearing every view first leaves only the picked direction of the picked criterion
		// selected.
		reset();
		setSelectedCriterion(criterion, ascending);
		if (_hotelOrdererListener != null) {
			_hotelOrdererListener.onCriteriaSelected(criterion, ascending);
		}
	}

	protected abstract int getViewResource();
}
