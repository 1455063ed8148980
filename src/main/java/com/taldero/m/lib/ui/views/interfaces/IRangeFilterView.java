/*
 * Presents a two-thumb range selector over numbers of type T with one text label for each end,
 * formatted by the subclass. initView stores the bounds and reset applies them, so it must run
 * before reset or updateView. Dragging updates only the labels, while a finished change also
 * reaches RangeFilterListener. Child view state is saved into this view's own SavedState.
 */
package com.taldero.m.lib.ui.views.interfaces;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldero.m.lib.ui.views.RangeSeekBarView;
import com.taldero.m.lib.utils.SavedState;

/**
 * The interface for implementing any Range Filter view
 *
 */
public abstract class IRangeFilterView<T extends java.lang.Number> extends LinearLayout {

    /**
     * Gets the selected values only when a change finishes, not while a thumb is moving.
     */
    public interface RangeFilterListener<T extends java.lang.Number> {
        void onRangeChanged(T min, T max);
    }

    protected RangeSeekBarView<T> _rangeSeekBarView;

    protected TextView _minValueTextView;
    protected TextView _maxValueTextView;

    /**
     * Bounds saved by initView and reapplied by reset(); they are null until initView runs.
     */
    private T _minValue;
    private T _maxValue;
    private RangeFilterListener<T> _listener;

    protected abstract int getViewResource();

    protected abstract void findViewsById();

    /**
     * Used for both labels, whether they show the bounds or the selected values.
     */
    protected abstract String getFormattedValue(T value);

    public IRangeFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);

		// The orientation is set before inflating, so the layout's children stack vertically.
		setOrientation(LinearLayout.VERTICAL);

        inflate(context, getViewResource(), this);

        if (isInEditMode()) {
            return;
        }

        findViewsById();

        _rangeSeekBarView.setOnRangeSeekBarChangeListener(new RangeSeekBarView.OnRangeSeekBarChangeListener<T>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBarView<?> bar, T minValue, T maxValue) {
                updateMinMaxLabels(minValue, maxValue);

                if (_listener != null) {
                    _listener.onRangeChanged(minValue, maxValue);
                }
            }

            @Override
            public void onRangeSeekBarValuesAreChanging(RangeSeekBarView<?> bar, T minValue, T maxValue) {
                updateMinMaxLabels(minValue, maxValue);
            }
        });
    }

    /**
     * Freezes only this view; its children are saved inside the SavedState built below.
     */
    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        dispatchFreezeSelfOnly(container);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        dispatchThawSelfOnly(container);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);

        SparseArray childrenStates = new SparseArray();
        savedState.setChildrenStates(childrenStates);

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.saveHierarchyState(savedState.getChildrenStates());
        }

        return savedState;
    }

    /**
     * Expects the SavedState from onSaveInstanceState and passes each child its saved state.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        Parcelable superState;
        SavedState mySavedState = (SavedState) state;

        superState = mySavedState.getSuperState();

        super.onRestoreInstanceState(superState);

        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.restoreHierarchyState(mySavedState.getChildrenStates());
        }
    }

    public void setRangeFilterListener(RangeFilterListener<T> l) {
        _listener = l;
    }

    public void initView(T min, T max) {
        _minValue = min;
        _maxValue = max;

        reset();
    }

    /**
     * Applies the stored bounds, then resets the selection, so the labels show the full range.
     */
    public void reset() {
        _rangeSeekBarView.setRangeValues(_minValue, _maxValue);
        _rangeSeekBarView.resetSelectedValues();

        updateMinMaxLabels(_minValue, _maxValue);
    }

    /**
     * Moves both thumbs and updates the labels, without notifying the listener.
     */
    public void updateView(T minSelectedValue, T maxSelectedValue) {
        _rangeSeekBarView.setSelectedMinValue(minSelectedValue);
        _rangeSeekBarView.setSelectedMaxValue(maxSelectedValue);

        updateMinMaxLabels(minSelectedValue, maxSelectedValue);
    }

    protected void updateMinMaxLabels(T min, T max) {
        _minValueTextView.setText(getFormattedValue(min));
        _maxValueTextView.setText(getFormattedValue(max));
    }
}
