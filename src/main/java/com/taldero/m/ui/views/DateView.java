/*
 * Labelled date field: its label text and start icon come from XML attributes, and updateView
 * shows a date as day, short month and year in the app's language. setEnabledState switches the
 * container and both text views together, so they share one enabled look.
 */
package com.taldero.m.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldero.m.R;
import com.taldero.m.lib.ui.views.interfaces.IDateView;
import com.taldero.m.lib.utils.DateUtils;
import com.taldero.m.lib.utils.LocaleUtil;

import java.util.Calendar;

public class DateView extends RelativeLayout implements IDateView {
    private static final String MONTH_PATTERN = "MMMM";
    private static final String DAY_OF_WEEK_PATTERN = "EEEE";

    private TextView tvDate;
    private TextView _labelTextView;
    private int _labelRes;

    public DateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_date, this);

        // 0 means no icon, so without attributes the label gets no drawable.
        int id = 0;
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DateView, 0, 0);

            // Kept in a field because getLabelRes hands this id back to callers.
            _labelRes = a.getResourceId(R.styleable.DateView_date_label, 0);
            id = a.getResourceId(R.styleable.DateView_date_icon, 0);

            a.recycle();
        }

        _labelTextView = (TextView)findViewById(R.id.label);
        _labelTextView.setText(_labelRes);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            _labelTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(id, 0, 0, 0);
        } else {
            _labelTextView.setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0);
        }

        tvDate = findViewById(R.id.tvDate);

        // In the layout editor the view is not made clickable.
        if (isInEditMode()) {
            return;
        }



        setClickable(true);
    }

    @Override
    public void updateView(final Calendar date) {
        // The pattern "dd MMM yyyy" gives a two-digit day, an abbreviated month name and a
        // four-digit year; the language comes from LocaleUtil, for example day 5 shows as "05".
        tvDate.setText(DateUtils.getformatedDateString(date, "dd MMM yyyy", LocaleUtil.getInstance().getTalderoLanguage()));
    }

    @Override
    public void setEnabledState(boolean enabled) {
        this.setEnabled(enabled);
        _labelTextView.setEnabled(enabled);
        tvDate.setEnabled(enabled);

    }

    @Override
    public int getLabelRes() {
        return _labelRes;
    }
}
