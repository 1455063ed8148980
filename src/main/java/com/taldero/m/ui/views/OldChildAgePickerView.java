/*
 * A vertical stepper that edits one child's age in years, titled with the child's one-based
 * position. It reuses the parent's buttons and bounds. It forces the years plural and shows ages
 * under two as "less than two".
 */
package com.taldero.m.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.taldero.m.R;
import com.taldero.m.lib.utils.StringFormatter;

public class OldChildAgePickerView extends NumberOldPickerView {

	public OldChildAgePickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		if (isInEditMode()) {
			((TextView) findViewById(R.id.child_title)).setText(R.string.child_n);
			return;
		}

		// This is assigned after the parent constructor, so it replaces any plurals attribute read
		// there.
		_quantityLabelId = R.plurals.number_of_years;

		if (attrs != null) {
			TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ChildAgePickerView, 0, 0);
			// The index defaults to 0, so an unset index titles the view as child 1.
			int childIndex = a.getInt(R.styleable.ChildAgePickerView_index, 0);
			a.recycle();

			((TextView) findViewById(R.id.child_title)).setText(StringFormatter.format(R.string.child_n, childIndex + 1));
		}
	}

	@Override
	protected String getLabelText(int value) {
		// Values below 2 reuse the label for 2 with a "< " prefix. For example, 1 or 0 both
		// display as "< " plus the text for 2 years.
		if(value < 2) {
			return "< " + super.getLabelText(2);
		}
		return super.getLabelText(value);
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.old_view_child_age_picker;
	}
}
