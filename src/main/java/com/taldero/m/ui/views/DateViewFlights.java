/*
 * Flight date field that splits a date into three text views: day of month, weekday and month
 * name. They sit under a label whose text and start icon come from XML attributes, and the day's
 * background colour does too. updateView fills all three text views, and setEnabledState toggles
 * them together with the label and the container.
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
import com.taldero.m.lib.utils.DateFormater;
import com.taldero.m.lib.utils.StringUtil;

import java.util.Calendar;

public class DateViewFlights extends RelativeLayout implements IDateView {
    private static final String MONTH_PATTERN = "MMMM";
    private static final String DAY_OF_WEEK_PATTERN = "EEEE";

    private TextView _labelTextView;
    private TextView _dayOfMonthTextView;
    private TextView _dayOfWeekTextView;
    private TextView _monthTextView;
    private int _labelRes;

    public DateViewFlights(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_date_flights, this);

        int id = 0;
        // 0 is a fully transparent colour, so without date_color the day number has no visible
        // background.
        int color = 0;
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DateView, 0, 0);

            _labelRes = a.getResourceId(R.styleable.DateView_date_label, 0);
            id = a.getResourceId(R.styleable.DateView_date_icon, 0);
            color = a.getColor(R.styleable.DateView_date_color, 0);

            a.recycle();
        }

        _labelTextView = (TextView)findViewById(R.id.label);
        _labelTextView.setText(_labelRes);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            _labelTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(id, 0, 0, 0);
        } else {
            _labelTextView.setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0);
        }

        _dayOfMonthTextView = (TextView)findViewById(R.id.day_of_month);
        _dayOfMonthTextView.setBackgroundColor(color);

        // The weekday and month fields are only set past this point, outside the layout editor,
        // and updateView and setEnabledState depend on them.
        if (isInEditMode()) {
            return;
        }

        _dayOfWeekTextView = (TextView)findViewById(R.id.day_of_week);
        _monthTextView = (TextView)findViewById(R.id.month);

        setClickable(true);
    }

    @Override
    public void updateView(Calendar date) {
        // The day number has no leading zero, so day 7 shows as "7".
        _dayOfMonthTextView.setText(String.valueOf(date.get(Calendar.DAY_OF_MONTH)));
        // The full weekday name from "EEEE" gets an upper-case first letter and is then passed as
        // the format argument of the string_comma resource.
        _dayOfWeekTextView.setText(getResources().getString(R.string.string_comma, StringUtil.capitalizeFirstLetter(
                DateFormater.formatDate(date, DAY_OF_WEEK_PATTERN))));
        // Full month name from the "MMMM" pattern, without the capitalisation given to the
        // weekday.
        _monthTextView.setText(DateFormater.formatDate(date, MONTH_PATTERN));
    }

    @Override
    public void setEnabledState(boolean enabled) {
        this.setEnabled(enabled);
        _labelTextView.setEnabled(enabled);
        _dayOfMonthTextView.setEnabled(enabled);
        _dayOfWeekTextView.setEnabled(enabled);
        _monthTextView.setEnabled(enabled);
    }

    @Override
    public int getLabelRes() {
        return _labelRes;
    }
}
