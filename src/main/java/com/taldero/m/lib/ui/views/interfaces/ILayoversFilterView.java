/*
 * Offers a multi-choice layover filter with an extra Any option, and reports each change as a list
 * of chosen option indices, or null when Any is tapped. Indices 0 to 3 stand for the zero, one,
 * two and more-than-two views, registered in that order with a ManyOptionsSelectorViewController
 * that calls back onSelectionChanged. Any is kept outside the controller: it is selected whenever
 * the selection is empty, and tapping it clears the controller. The subclass supplies the layout,
 * assigns the views in findViewsById and can do extra setup in init; both run before the listeners
 * are attached.
 */
package com.taldero.m.lib.ui.views.interfaces;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.taldero.m.lib.ui.views.controllers.ManyOptionsSelectorViewController;
import com.taldero.m.lib.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class ILayoversFilterView extends LinearLayout
		implements ManyOptionsSelectorViewController.ManyOptionsSelectorListener<Integer> {

	/**
	 * Counts only the four numbered options; the Any view has no slot in the array.
	 */
	private static final int LAYOVER_OPTION_COUNT = 4;

	// ATTRIBUTE

	public interface LayoverFilterListener {
		void onSelectedLayoversChanged(List<Integer> layoverOptions);
	}

	private LayoverFilterListener _layoverFilterListener;

	// LAYOUTS

	protected View _optionViewAny;
	protected View _optionViewZero;
	protected View _optionViewOne;
	protected View _optionViewTwo;
	protected View _optionViewMoreThanTwo;

	// ARRAYS

	protected View[] _layoverOptionsView = new View[LAYOVER_OPTION_COUNT];

	private ManyOptionsSelectorViewController<Integer> _layoverSelectorViewController;

	// CONSTRUCTOR

	public ILayoversFilterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		inflate(context, getViewResource(), this);

		if (isInEditMode()) {
			return;
		}

		findViewsById();
		init();

		// Tapping Any clears the numbered options and sends null instead of an empty list.
		// setLayoverFilterListener must be called before any tap, as the listener is called here
		// and in onSelectionChanged without a null check.
		_optionViewAny.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				_optionViewAny.setSelected(true);
				if (_layoverSelectorViewController != null) {
					_layoverSelectorViewController.setSelection(null);
				}
				_layoverFilterListener.onSelectedLayoversChanged(null);
			}
		});

		_layoverSelectorViewController = new ManyOptionsSelectorViewController<Integer>(this);
		_layoverOptionsView[0] = _optionViewZero;
		_layoverOptionsView[1] = _optionViewOne;
		_layoverOptionsView[2] = _optionViewTwo;
		_layoverOptionsView[3] = _optionViewMoreThanTwo;
		// Each option's array index is also its value, so a selection lists indices such as [0, 2]
		// for zero and two layovers.
		for (int i = 0; i < LAYOVER_OPTION_COUNT; i++) {
			_layoverSelectorViewController.addOption(_layoverOptionsView[i], i);
		}
	}

	@Override
	public void onSelectionChanged(ArrayList<Integer> selection) {
		_optionViewAny.setSelected(selection.size() == 0);
		_layoverFilterListener.onSelectedLayoversChanged(selection);
	}

	public void setLayoverFilterListener(LayoverFilterListener layoverFilterListener) {
		_layoverFilterListener = layoverFilterListener;
	}

	public void initView(List<Integer> layoverOptions) {
		// With no list or only one option, the whole filter is hidden. Otherwise every numbered
		// option is hidden and each listed one is shown again. Each non-null value indexes the
		// option array and must be 0 to 3; for example, [0, 3] shows only zero and more-than-two.
		if (layoverOptions == null || layoverOptions.size() < 2) {
			ViewUtil.setVisible(this, false);
		} else {
			ViewUtil.setVisible(this, true);
			for (View optionsView : _layoverOptionsView) {
				ViewUtil.setVisible(optionsView, false);
			}
			for (Integer layoverOption : layoverOptions) {
				if (layoverOption != null) {
					ViewUtil.setVisible(_layoverOptionsView[layoverOption], true);
				}
			}
		}
	}

	public void reset() {
		_optionViewAny.setSelected(true);
		_layoverSelectorViewController.setSelection(null);
	}

	public void updateView(List<Integer> layoverOptions) {
		// Any is marked when the list is null or empty, and the same list then sets the numbered
		// selection.
		_optionViewAny.setSelected(layoverOptions == null || layoverOptions.isEmpty());
		_layoverSelectorViewController.setSelection(layoverOptions);
	}

	protected abstract int getViewResource();

	protected abstract void findViewsById();

	protected abstract void init();
}
