/*
 * Action bar title for a flight showing departure and arrival names with a trip-type icon; its
 * only constructor takes no attributes, so it is built in code.
 */
package com.taldero.m.ui.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.taldero.m.R;
import com.taldero.m.lib.ui.views.TalderoFontTextView;
import com.taldero.m.lib.utils.StringUtil;

public class FlightActionBarTitleView extends LinearLayout {

    private TalderoFontTextView _labelDeparture;
    private TalderoFontTextView _labelArrival;
    private ImageView _icon;

    public FlightActionBarTitleView(Context context) {
        super(context);

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_flight_action_bar_title, this, true);

        // In the layout editor the fields stay null, so setTitle depends on the constructor having
        // run past this check.
        if (isInEditMode()) {
            return;
        }

        _labelDeparture = (TalderoFontTextView)findViewById(R.id.label_departure);
        _labelArrival = (TalderoFontTextView)findViewById(R.id.label_arrival);
        _icon = (ImageView)findViewById(R.id.icon);
    }

    public void setTitle(String departure, String arrival, boolean oneWay) {
        _labelDeparture.setText(StringUtil.unicodeWrap(departure));
        _labelArrival.setText(StringUtil.unicodeWrap(arrival));
        // oneWay picks the one-way icon and false picks the round-trip icon; the drawable is
        // replaced on every call.
        if (oneWay) {
            _icon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.oneway_trip_enabled));
        } else {
            _icon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.round_trip_enabled));
        }
    }
}
