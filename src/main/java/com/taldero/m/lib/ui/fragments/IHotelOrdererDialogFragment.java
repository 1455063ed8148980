/*
 * Lets the user pick a hotel sort order in a dialog: each criteria selection replaces the held
 * orderer with a new one, and the apply button sends the current orderer to the host activity,
 * which must implement HotelOrderApplicator. Cancelling drops the orderer.
 */
package com.taldero.m.lib.ui.fragments;

import android.content.DialogInterface;
import android.view.View;

import com.taldero.filtering.hotels.HotelListOrderer;
import com.taldero.filtering.hotels.OrderCriteria;
import com.taldero.m.lib.IDialogFragment;
import com.taldero.m.lib.ui.views.interfaces.IHotelOrdererView;

public abstract class IHotelOrdererDialogFragment extends IDialogFragment implements
		IHotelOrdererView.HotelOrdererListener {

	public interface HotelOrderApplicator {
		public void applyOrder(final HotelListOrderer orderer);
	}

	public static final String TAG = "HotelOrdererDialogFragment";

	protected View _applyButton;
	protected HotelListOrderer _orderer;

	protected IHotelOrdererView _ordererView;

	@Override
	protected void init() {
		_ordererView.setHotelOrdererListener(this);
		if (_applyButton != null)
			_applyButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					applyOrder();
					dismiss();
				}
			});
	}

	@Override
	protected void updateViews() {
		// The orderer is passed even when it is null, unlike the filter dialogs, which skip the
		// update in that case.
		_ordererView.updateView(_orderer);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		_orderer = null;
		super.onCancel(dialog);
	}

	/* Imp */

	protected void applyOrder() {
		((HotelOrderApplicator) getActivity()).applyOrder(_orderer);
	}

	/* Setters */

	/**
	 * Set the current orderer
	 * 
	 * @param orderer
	 */
	public void setOrderer(HotelListOrderer orderer) {
		// Stored by reference; selections replace this reference rather than change the object, so
		// the caller's orderer stays unmodified here.
		_orderer = orderer;
	}

	/* Interface methods */

	@Override
	public void onCriteriaSelected(OrderCriteria criteria, boolean ascending) {
		// A selection takes effect only when the apply button sends it, and no change callback is
		// made.
		_orderer = new HotelListOrderer(criteria, ascending);
	}
}
