/*
 * Board filter view that only names its layout resource for the base board filter class.
 */
package com.taldero.m.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import com.taldero.m.R;
import com.taldero.m.lib.ui.views.interfaces.IBoardFilterView;

public class BoardFilterView extends IBoardFilterView {

    public BoardFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getViewResource() {
        return R.layout.view_board_filter;
    }
}
