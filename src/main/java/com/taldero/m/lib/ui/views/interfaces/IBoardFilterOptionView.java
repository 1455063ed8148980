/*
 * Text cell for one board type that shows the show-all label in edit mode and otherwise sets a
 * string resource looked up by the type's string value.
 */
package com.taldero.m.lib.ui.views.interfaces;

import android.content.Context;
import android.util.AttributeSet;

import com.taldero.hotel.model.BoardType;
import com.taldero.m.lib.R;
import com.taldero.m.lib.ui.views.TalderoFontTextView;
import com.taldero.m.lib.utils.IResourcesUtil;

public class IBoardFilterOptionView extends TalderoFontTextView {

	public IBoardFilterOptionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		if(isInEditMode()) {
			setText(R.string.show_all);
		}
	}
	
	
	public void updateView(BoardType type) {
		setText(IResourcesUtil.getStringId(type.getString()));
	}

}
