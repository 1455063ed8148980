/*
 * Text cell for one amenity that shows a fixed sample label in edit mode and otherwise sets its
 * text to the string resource IAmenityUtil maps the AmenityType to.
 */
package com.taldero.m.lib.ui.views.interfaces;

import android.content.Context;
import android.util.AttributeSet;

import com.taldero.filtering.hotels.AmenityType;
import com.taldero.m.lib.R;
import com.taldero.m.lib.ui.views.TalderoFontTextView;
import com.taldero.m.lib.utils.IAmenityUtil;

public class IAmenityFilterOptionView extends TalderoFontTextView {

	public IAmenityFilterOptionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		if(isInEditMode()) {
			setText(R.string.amenity_aire_acondicionado);
		}
	}
	
	
	public void updateView(AmenityType type) {
		setText(IAmenityUtil.getNameResource(type));
	}

}
