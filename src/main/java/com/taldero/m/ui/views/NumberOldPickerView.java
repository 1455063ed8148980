/*
 * A stepper widget that shows an integer between minus and plus buttons and reports button clicks
 * to an optional listener. The constructor inflates the layout from getLayoutResource, reads
 * styling attributes, then wires the buttons. _value, _minValue and _maxValue are shared by
 * setValue and the update methods, so each change refreshes which buttons are enabled. The label
 * text comes from getLabelText, which subclasses can override.
 */
package com.taldero.m.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taldero.m.R;
import com.taldero.m.lib.ui.fonts.TalderoFonts;
import com.taldero.m.lib.ui.views.TalderoFontTextView;
import com.taldero.m.lib.ui.views.interfaces.IValuePickerView;
import com.taldero.m.lib.utils.StringFormatter;

public class NumberOldPickerView extends LinearLayout implements IValuePickerView {
	static final String TAG = "NumberPickerView";

	private TalderoFontTextView _labelTextView;
	private ImageView _minusImageView;
	private ImageView _plusImageView;

	private int _minValue;
	private int _maxValue;
	private int _value;

	protected int _quantityLabelId;

	private ValuePickerListener _valuePickerListener;

	public NumberOldPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER_VERTICAL);
		// Inflating with attachToRoot true makes the layout's children this view's own children,
		// so the findViewById calls below can find them. A subclass override of getLayoutResource
		// takes effect here, before the subclass constructor body runs.
		LayoutInflater.from(context).inflate(getLayoutResource(), this, true);

		_labelTextView = (TalderoFontTextView) findViewById(R.id.label_count);
		_minusImageView = (ImageView) findViewById(R.id.button_minus);
		_plusImageView = (ImageView) findViewById(R.id.button_plus);

		// In the layout editor only a placeholder label is set, and attributes, fonts and click
		// listeners are skipped.
		if (isInEditMode()) {
			_labelTextView.setText("% count");
			return;
		}

		if (attrs != null) {
			TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.NumberPickerView, 0, 0);
			// This is -1 when the plurals attribute is absent, and getLabelText then shows the
			// bare number.
			_quantityLabelId = a.getResourceId(R.styleable.NumberPickerView_plurals, -1);

			// Set font type
			if (a.hasValue(R.styleable.NumberPickerView_font_name)) {
				_labelTextView.setFont(a.getString(R.styleable.NumberPickerView_font_name));
			} else {
				_labelTextView.setFont(a.getInt(R.styleable.NumberPickerView_font_family, TalderoFonts.FontFamily.NORMAL),
				                       a.getInt(R.styleable.NumberPickerView_font_weight, TalderoFonts.FontWeight.REGULAR));
			}
			a.recycle();
		}

		_minusImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Minus is enabled only while _value > _minValue, so this step never goes below
				// the minimum. The listener is called after setValue so it receives the new value.
				// Calling setValue directly does not notify it.
				setValue(_value - 1);
				if (_valuePickerListener != null)
					_valuePickerListener.onValueChanged(_value);
			}
		});

		_plusImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setValue(_value + 1);
				if (_valuePickerListener != null)
					_valuePickerListener.onValueChanged(_value);
			}
		});
	}

	@Override
	public void setValuePickerListener(ValuePickerListener valuePickerListener) {
		_valuePickerListener = valuePickerListener;
	}

	@Override
	public void setMinValue(int minValue) {
		// The minus button is skipped when the minimum is unchanged. Only the minus button depends
		// on the minimum, so only its state is refreshed.
		if(_minValue != minValue) {
			_minValue = minValue;
			updateMinusState();
		}
	}

	@Override
	public void setMaxValue(int maxValue) {
		if(_maxValue != maxValue) {
			_maxValue = maxValue;
			updatePlusState();
		}
	}

	@Override
	public void updateView(int value, int minValue, int maxValue) {
		// The bounds are set before the value, and setValue refreshes both buttons. For example,
		// value 3, min 0, max 3 leaves minus enabled and plus disabled.
		setMinValue(minValue);
		setMaxValue(maxValue);
		setValue(value);
	}

	@Override
	public void setValue(int value) {
		// The value is stored as given, without clamping. A value outside the bounds only disables
		// the button that would move it further out.
		_value = value;
		_labelTextView.setText(getLabelText(value));
		updateMinusState();
		updatePlusState();
	}

	protected String getLabelText(int value) {
		return (_quantityLabelId != -1 ? StringFormatter.formatPlural(_quantityLabelId, value) : String.valueOf(value));
	}

	private void updateMinusState() {
		_minusImageView.setEnabled(_value > _minValue);
	}

	private void updatePlusState() {
		_plusImageView.setEnabled(_value < _maxValue);
	}

	protected int getLayoutResource() {
		return R.layout.view_flights_number_picker;
	}
}
