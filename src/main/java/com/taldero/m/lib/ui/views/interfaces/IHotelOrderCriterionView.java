/*
 * Shows one sort criterion as either an up and a down button or a single button, and tells a
 * listener which criterion and direction was tapped. The criterion, the mode and the labels come
 * from the view's XML attributes. The subclass supplies the layout and, in findViewsById, the up
 * view and, in two-button mode, the down view. A tap does not change the highlighting itself; the
 * owner sets it through reset and setSelectedCriterion.
 */
package com.taldero.m.lib.ui.views.interfaces;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldero.filtering.hotels.OrderCriteria;
import com.taldero.m.lib.R;
import com.taldero.m.lib.utils.IResourcesUtil;

public abstract class IHotelOrderCriterionView extends LinearLayout {

	public interface HotelOrderCriterionListener {
		void onCriterionSelected(OrderCriteria criterion, boolean ascending);
	}

	protected OrderCriteria _criterion;

	protected TextView _upView;
	protected TextView _downView;

	protected boolean _singleHandler;
	protected boolean _singleHandlerAsc;

	private HotelOrderCriterionListener _listener;

	public IHotelOrderCriterionView(Context context) {
		this(context, null);
	}

	public IHotelOrderCriterionView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public IHotelOrderCriterionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		inflate(context, getViewResource(), this);

		// All attributes are read into locals before recycle, since the TypedArray must not be
		// used after it; a missing order_criteria attribute gives id 0.
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.IHotelOrderCriterionView, 0, 0);
		int criterionId = typedArray.getInt(R.styleable.IHotelOrderCriterionView_order_criteria, 0);
		_singleHandler = typedArray.getBoolean(R.styleable.IHotelOrderCriterionView_single_handler, false);
		_singleHandlerAsc = typedArray.getBoolean(R.styleable.IHotelOrderCriterionView_single_handler_asc, false);
		String upText = typedArray.getString(R.styleable.IHotelOrderCriterionView_up_text);
		String downText = typedArray.getString(R.styleable.IHotelOrderCriterionView_down_text);
		String singleHandlerText = typedArray.getString(R.styleable.IHotelOrderCriterionView_single_handler_text);

		typedArray.recycle();

		findViewsById();
		// Labels are applied before the edit-mode return so the layout preview shows them; a null
		// attribute keeps the layout's own text.
		if (_singleHandler) {
			if (singleHandlerText != null) {
				_upView.setText(singleHandlerText);
			}
			if (_downView != null) {
				_downView.setVisibility(GONE);
			}
		} else {
			if (upText != null) {
				_upView.setText(upText);
			}
			if (downText != null) {
				_downView.setText(downText);
			}
		}

		if (isInEditMode()) {
			return;
		}

		// Resolved only outside edit mode, so in the preview _criterion stays null.
		_criterion = IResourcesUtil.orderCriteriaFromId(criterionId);

		_upView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onUpSelected();
			}
		});

		if (!_singleHandler) {
			_downView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onDownSelected();
				}
			});
		}
	}

	private void onUpSelected() {
		if (_listener != null) {
			// In two-button mode up always means ascending. In single-button mode the one button
			// sends the direction set by single_handler_asc; for example, false gives a descending
			// sort.
			_listener.onCriterionSelected(_criterion, (!_singleHandler || _singleHandlerAsc));
		}
	}

	private void onDownSelected() {
		if (_listener != null) {
			_listener.onCriterionSelected(_criterion, false);
		}
	}

	public void reset() {
		_upView.setSelected(false);
		// In single-handler mode the layout may leave out the down view.
		if (_downView != null) {
			_downView.setSelected(false);
		}
	}

	public void setSelectedCriterion(boolean isAsc) {
		if (_singleHandler) {
			// The single button is selected only when the requested direction matches its own;
			// with single_handler_asc false, isAsc false selects it and isAsc true clears it.
			_upView.setSelected(isAsc == _singleHandlerAsc);
		} else {
			_upView.setSelected(isAsc);
			_downView.setSelected(!isAsc);
		}
	}

	public void setHotelOrderCriterionListener(HotelOrderCriterionListener listener) {
		_listener = listener;
	}

	protected abstract void findViewsById();

	protected abstract int getViewResource();
}
