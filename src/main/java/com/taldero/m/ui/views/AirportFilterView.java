/*
 * Airport filter view: it gives the base filter class its layout and option layouts, then sets the
 * filter's title from the filter_name XML attribute once the base constructor returns.
 */
package com.taldero.m.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.taldero.m.R;
import com.taldero.m.lib.ui.views.interfaces.IAirportFilterView;

public class AirportFilterView extends IAirportFilterView {
    public AirportFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IAirportFilterView);
        // When filter_name is not set, getString gives null and the title TextView is left with
        // empty text.
        String name = typedArray.getString(R.styleable.IAirportFilterView_filter_name);
        typedArray.recycle();

        ((TextView)findViewById(R.id.filter_name)).setText(name);
    }

    @Override
    protected int getViewResource() {
        return R.layout.view_airport_filter;
    }

    @Override
    protected int getOptionViewResource() {
        return R.layout.view_filter_option;
    }

}
