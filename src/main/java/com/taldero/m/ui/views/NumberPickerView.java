/*
 * A stepper widget that shows an integer between minus and plus buttons, with a separate name
 * label set once from the plurals resource. The constructor inflates getLayoutResource, looks up
 * the child views, reads styling attributes and wires click listeners. setValue, setMinValue and
 * setMaxValue share the stored value and bounds and keep each button enabled only while a step
 * stays within range. Each button click updates the value and then notifies the optional listener.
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

public class NumberPickerView extends LinearLayout implements IValuePickerView {
	static final String TAG = "NumberPickerView";

	private TalderoFontTextView _labelTextView;
	private TalderoFontTextView lblName;
	private ImageView _minusImageView;
	private ImageView _plusImageView;

	private int _minValue;
	private int _maxValue;
	private int _value;

	protected int _quantityLabelId;

	private ValuePickerListener _valuePickerListener;

	public NumberPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER_VERTICAL);
		// attachToRoot true makes the inflated children part of this view, which the lookups below
		// rely on. Subclasses choose the layout by overriding getLayoutResource.
		LayoutInflater.from(context).inflate(getLayoutResource(), this, true);

        lblName=(TalderoFontTextView) findViewById(R.id.label_name);

		_labelTextView = (TalderoFontTextView) findViewById(R.id.label_count);
		_minusImageView = (ImageView) findViewById(R.id.button_minus);
		_plusImageView = (ImageView) findViewById(R.id.button_plus);

        // The count label is kept to a single line.
        _labelTextView.setMaxLines(1);
		// In the layout editor only a placeholder is shown, and attributes, name text, fonts and
		// listeners are all skipped.
		if (isInEditMode()) {
			_labelTextView.setText("% count");
			return;
		}

		if (attrs != null) {
			TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.NumberPickerView, 0, 0);
			// This is -1 when no plurals resource is given. getLabelText then falls back to the
			// plain number.
			_quantityLabelId = a.getResourceId(R.styleable.NumberPickerView_plurals, -1);

            try {
                // The name is taken from the plural form for three with the digit removed. For
                // example, a format of "3 adults" leaves " adults". Any exception is printed and
                // the name label keeps its layout text.
                lblName.setText(StringFormatter.formatPlural(_quantityLabelId, 3).replace("3",""));
            }catch(Exception e){
                e.printStackTrace();
            }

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
				// Minus is enabled only while _value > _minValue, so a click cannot pass the
				// minimum. The listener runs after setValue and sees the new value. A programmatic
				// setValue does not notify it.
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
		// The update is skipped when the minimum is unchanged. The plus state does not depend on
		// the minimum, so only minus is refreshed.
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
		// The order is min, max, then value. setValue refreshes both buttons last. For example,
		// value 0, min 0, max 4 disables minus and enables plus.
		setMinValue(minValue);
		setMaxValue(maxValue);
		setValue(value);
	}

	@Override
	public void setValue(int value) {
		// The value is stored unclamped. A value outside the range only disables the button
		// pointing further out.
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
		return R.layout.view_number_picker;
	}
}
