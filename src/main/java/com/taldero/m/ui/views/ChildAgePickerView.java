package com.taldero.m.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.taldero.m.R;
import com.taldero.m.lib.ui.views.interfaces.IValuePickerView;
import com.taldero.m.lib.utils.StringFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner for one child's age. Item 0 is a "< 2 years" label, for age 1, unless the minimum is 2,
 * followed by each age from 2 to _maxValue.
 */
public class ChildAgePickerView extends LinearLayout implements IValuePickerView {


    private ValuePickerListener _valuePickerListener;
    private Context _context;

    private int _value;
    private int _minValue;
    private int _maxValue;
    protected int _quantityLabelId;

    private Spinner spNumPicker;

    List<String> ages = new ArrayList<>();

    /**
     * Holds the text of the first item so later code can check whether that label is still at the
     * front of the list.
     */
    String ageOne = "";

    public ChildAgePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this._context = context;

        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(getLayoutResource(), this, true);
        spNumPicker = findViewById(R.id.spNumPicker);
        if (isInEditMode()) {
            TextView childTitleTextView = (TextView)findViewById(R.id.child_title);
            childTitleTextView.setText(R.string.child_n);

            return;
        }

        // Nothing after this runs in preview mode.
        _quantityLabelId = R.plurals.number_of_years;


        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ChildAgePickerView, 0, 0);

            // Index 0 of the styleable is the zero-based child order, so order 0 is shown as child
            // 1.
            int order = a.getInt(R.styleable.ChildAgePickerView_index, 0);

            a.recycle();

            TextView childTitleTextView = (TextView)findViewById(R.id.child_title);
            childTitleTextView.setText(StringFormatter.format(R.string.child_n, order + 1));
        }
    }

    /**
     * Builds a new list and adapter each time, selects the held age, then attaches a new selection
     * listener.
     */
    private void updateSpinner() {
        ages = new ArrayList<>();
        ages.add("< " + StringFormatter.formatPlural(R.plurals.number_of_years, 2));

        ageOne = ages.get(0);
        // A minimum of 2 leaves the label out, as in setMinValue.
        if (_minValue == 2) {
            ages.remove(0);
        }

        for (int i = Math.max(_minValue, 2); i <= _maxValue; i++) {
            ages.add(String.valueOf(i));
        }
        final ArrayAdapter adapter = new ArrayAdapter(_context, R.layout.view_child_spinner_item, ages);
        spNumPicker.setAdapter(adapter);
        spNumPicker.setSelection(heldPosition());
        spNumPicker.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // With the label at item 0 the value is position + 1, so the label gives 1.
                // Without it the value is position + 2.
                if (ages.get(0).equals(ageOne)) {
                    setValue(position + 1);
                } else {
                    setValue(position + 2);
                }
                Log.d("ChildAge", String.valueOf(_value));
                if (_valuePickerListener != null) {
                    _valuePickerListener.onValueChanged(_value);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Log.d(" onNothingSelected ", "onNothingSelected: ");
            }
        });
    }

    /**
     * Removes the label when less is true and it is at the front, and puts it back when it is
     * missing. The adapter is told, and the held age (the label for 1) stays selected.
     */
    private void updateSpinnerMin(boolean less) {
        if (ages.size() > 0 && less && ages.get(0).equals(ageOne)) {
            ages.remove(0);
        } else if (ages.size() > 0 && !ages.get(0).equals(ageOne)) {
            ages.add(0, ageOne);
        } else {
            return;
        }
        ((ArrayAdapter) spNumPicker.getAdapter()).notifyDataSetChanged();
        select(heldPosition());
    }

    /** The item of the held age: the label for 1. */
    private int heldPosition() {
        return ages.indexOf(_value < 2 ? ageOne : String.valueOf(_value));
    }

    /**
     * Moves the selection without telling the listener at once: a change that still stands at the
     * next layout is reported then, as a choice of the user's is.
     */
    private void select(int position) {
        AdapterView.OnItemSelectedListener listener = spNumPicker.getOnItemSelectedListener();
        spNumPicker.setOnItemSelectedListener(null);
        spNumPicker.setSelection(position);
        spNumPicker.setOnItemSelectedListener(listener);
    }

    protected int getLayoutResource() {
        return R.layout.view_child_age_picker;
    }

    @Override
    public void setValuePickerListener(ValuePickerListener listener) {
        _valuePickerListener = listener;
    }

    /**
     * The order matters: setMaxValue rebuilds the spinner, and it sees the _minValue just set.
     */
    @Override
    public void updateView(int value, int minValue, int maxValue) {
        setValue(value);
        setMinValue(minValue);
        setMaxValue(maxValue);
    }

    @Override
    public void setMinValue(int minValue) {
        // Repeating the same minimum does nothing. A minimum of exactly 2 removes the label; any
        // other value brings it back.
        if (_minValue != minValue) {
            _minValue = minValue;
            if (minValue == 2) {
                updateSpinnerMin(true);
            } else {
                updateSpinnerMin(false);
            }
        }
    }

    @Override
    public void setMaxValue(int maxValue) {
        // The spinner is rebuilt only when the maximum changes.
        if (_maxValue != maxValue) {
            _maxValue = maxValue;
            updateSpinner();
        }
    }

    @Override
    public void setValue(int value) {
        // The spinner selection moves, to the item of that age (the label for 1), while the spinner
        // is visible.
        if (_value != value) {
            _value = value;
            if (spNumPicker.getVisibility() == View.VISIBLE) {
                select(heldPosition());
            }

        }
    }
}
