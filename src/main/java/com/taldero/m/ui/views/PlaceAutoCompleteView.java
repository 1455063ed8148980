/*
 * A place autocomplete field bound to its layout's loading spinner, text input, hint label and
 * clear button.
 */
package com.taldero.m.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taldero.m.R;
import com.taldero.m.lib.ui.views.PlaceAutoCompleteTextView;
import com.taldero.m.lib.ui.views.interfaces.IPlaceAutoCompleteView;

public class PlaceAutoCompleteView extends IPlaceAutoCompleteView {

	public PlaceAutoCompleteView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getViewResource() {
		return R.layout.view_place_auto_complete;
	}

	@Override
	protected void findViewsById() {
		_loading = (ProgressBar) findViewById(R.id.loading);
		_autoCompleteTextView = (PlaceAutoCompleteTextView) findViewById(R.id.autocomplete);
		place_hint = (TextView) findViewById(R.id.place_hint);
		btnClear = (ImageButton) findViewById(R.id.btnClear);
		// The clear button is handed to the text view after both are looked up, so the text view
		// can drive that button.
		_autoCompleteTextView.setBtnClear(btnClear);
	}

}
