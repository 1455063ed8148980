/*
 * Contract for a picker of an integer value within settable minimum and maximum bounds, reporting
 * changes to a listener.
 */
package com.taldero.m.lib.ui.views.interfaces;

public interface IValuePickerView {

    void setMinValue(int minValue);
    void setMaxValue(int maxValue);
    void setValue(int value);

    void updateView(int value, int minValue, int maxValue);

    void setValuePickerListener(ValuePickerListener listener);

    interface ValuePickerListener {
        void onValueChanged(int newValue);
    }
}
