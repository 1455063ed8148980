/*
 * Turns each FlightService into a row that has one view per outbound option and, for a round trip,
 * one per return option, with each option looked up by id in the availability. Choices are kept
 * per service id in two maps. Tapping an option stores it and redraws the list, and getView falls
 * back to a journey's first option when no stored choice belongs to that journey. The book button
 * passes the options shown as chosen to the activity's chooseFlightOptions. setAvailability must
 * run before rows are drawn, because every option is resolved through it, and it also drops
 * earlier choices.
 */
package com.taldero.m.flight;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.taldero.flights.model.FlightAirline;
import com.taldero.flights.model.FlightAvailability;
import com.taldero.flights.model.FlightJourney;
import com.taldero.flights.model.FlightOption;
import com.taldero.flights.model.FlightOptionId;
import com.taldero.flights.model.FlightPrice;
import com.taldero.flights.model.FlightScheduleInfo;
import com.taldero.flights.model.FlightService;
import com.taldero.m.R;
import com.taldero.m.lib.utils.DateFormater;
import com.taldero.m.lib.utils.StringFormatter;
import com.taldero.m.lib.utils.ViewUtil;

import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows of the flight results: a service's price, its outbound options and, for a round trip, its
 * return options, one of each chosen (the first until the user taps another), and a button that
 * books the chosen ones.
 */
public class FlightServiceAdapter extends ArrayAdapter<FlightService> {

    /**
     * Placed between the parts of an option's details line.
     */
    private static final String SEPARATOR = " · ";
    private static final String ARROW = " → ";

    private final FlightAvailabilityActivity _activity;
    private final LayoutInflater _inflater;
    /**
     * Null until setAvailability; getView and fillOptions dereference it without a check.
     */
    private FlightAvailability _availability;

    /**
     * Chosen option ids by service id.
     */
    private final Map<Integer, String> _chosenOutbound = new HashMap<>();
    /**
     * Kept apart from the outbound map so a service can hold one choice for each journey.
     */
    private final Map<Integer, String> _chosenInbound = new HashMap<>();

    /**
     * Keeps a row's child views so a recycled row skips the findViewById lookups.
     */
    static class ViewHolder {
        TextView priceTextView;
        LinearLayout outboundOptions;
        View inboundLabel;
        LinearLayout inboundOptions;
        View bookButton;
    }

    FlightServiceAdapter(FlightAvailabilityActivity activity) {
        super(activity, R.layout.row_flight_service);
        _activity = activity;
        _inflater = LayoutInflater.from(activity);
    }

    /**
     * The availability whose options the services refer to by id.
     */
    void setAvailability(FlightAvailability availability) {
        _availability = availability;
        // Old choices are dropped because their option ids refer to the previous availability.
        _chosenOutbound.clear();
        _chosenInbound.clear();
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;
        // New rows are inflated without being attached, since the ListView adds them itself.
        if (row == null) {
            row = _inflater.inflate(R.layout.row_flight_service, parent, false);
            holder = new ViewHolder();
            holder.priceTextView = (TextView) row.findViewById(R.id.price);
            holder.outboundOptions = (LinearLayout) row.findViewById(R.id.outbound_options);
            holder.inboundLabel = row.findViewById(R.id.label_inbound);
            holder.inboundOptions = (LinearLayout) row.findViewById(R.id.inbound_options);
            holder.bookButton = row.findViewById(R.id.book_button);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        final FlightService service = getItem(position);
        final List<FlightJourney> journeys = service.getJourneys();

        FlightPrice price = service.getPrice();
        if (price != null && price.getTotalPrice() != null) {
            holder.priceTextView.setText(ViewUtil.createPriceSpannableString(price.getTotalPrice(), 0, RoundingMode.HALF_UP));
        } else {
            // Cleared so a recycled row does not keep the previous service's price.
            holder.priceTextView.setText(null);
        }

        // The first journey is the outbound; every service needs at least one journey, and a round
        // trip needs two.
        final String outboundId = getChosenOptionId(_chosenOutbound, service.getId(), journeys.get(0));
        fillOptions(holder.outboundOptions, journeys.get(0), outboundId, _chosenOutbound, service.getId());

        final boolean oneWay = service.isOneWay();
        // A one-way service gets a null return id, which the book button passes on as a null
        // return option.
        final String inboundId = oneWay ? null : getChosenOptionId(_chosenInbound, service.getId(), journeys.get(1));
        ViewUtil.setVisible(holder.inboundLabel, !oneWay);
        ViewUtil.setVisible(holder.inboundOptions, !oneWay);
        if (oneWay) {
            // Emptied so a recycled round-trip row shows no leftover return options.
            holder.inboundOptions.removeAllViews();
        } else {
            fillOptions(holder.inboundOptions, journeys.get(1), inboundId, _chosenInbound, service.getId());
        }

        // A new listener is set on each bind and captures the ids shown now; a tap on an option
        // redraws the row, so the captured ids follow the current choice.
        holder.bookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _activity.chooseFlightOptions(_availability.getOption(outboundId),
                        inboundId != null ? _availability.getOption(inboundId) : null);
            }
        });

        return row;
    }

    /**
     * The option chosen in a journey, or its first one when none of its options was chosen.
     */
    private String getChosenOptionId(Map<Integer, String> chosen, int serviceId, FlightJourney journey) {
        String optionId = chosen.get(serviceId);
        // A stored id that this journey lacks falls back to the first option. For example, if
        // service 7 stored "X" but the journey holds "A" and "B", the result is "A". The journey
        // must have at least one option.
        if (optionId == null || !journey.containsOption(optionId)) {
            optionId = journey.getOptionIds().get(0).getId();
        }
        return optionId;
    }

    private void fillOptions(LinearLayout container, FlightJourney journey, String chosenId,
                             final Map<Integer, String> chosen, final int serviceId) {
        // Option views are rebuilt on every bind rather than reused, so the views of a recycled
        // row never carry over.
        container.removeAllViews();
        for (FlightOptionId id : journey.getOptionIds()) {
            final FlightOption option = _availability.getOption(id.getId());
            View optionView = _inflater.inflate(R.layout.row_flight_option, container, false);
            // An option is chosen when its id equals the resolved id, so each journey shows
            // exactly one chosen option.
            bindOptionView(optionView, option, option.getOptionId().equals(chosenId));
            optionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the choice and redraws every row, so the next getView marks it and
                    // rebinds the book button.
                    chosen.put(serviceId, option.getOptionId());
                    notifyDataSetChanged();
                }
            });
            container.addView(optionView);
        }
    }

    /**
     * Shows times and airports, airline, duration and layovers of an option.
     */
    private void bindOptionView(View optionView, FlightOption option, boolean isChosen) {
        // Both the row's selected state and its radio button show the choice.
        optionView.setSelected(isChosen);
        ((RadioButton) optionView.findViewById(R.id.option_radio)).setChecked(isChosen);

        // The times line adds " (+1)" for a date variation of 1 and nothing for 0 or less.
        FlightScheduleInfo departure = option.getDepartureInfo();
        FlightScheduleInfo arrival = option.getArrivalInfo();

        // A later arrival day is told as +days after the arrival time.
        String times = DateFormater.getDateHour(departure.getDateTimeString()) + ARROW
                + DateFormater.getDateHour(arrival.getDateTimeString())
                + (option.getDateVariation() > 0 ? " (+" + option.getDateVariation() + ")" : "");
        ((TextView) optionView.findViewById(R.id.option_times)).setText(times);

        ((TextView) optionView.findViewById(R.id.option_airports)).setText(
                departure.getAirport().getCode() + ARROW + arrival.getAirport().getCode());

        // The airline name and the duration are each added only when present and are followed by
        // the separator; the stops always end the line.
        StringBuilder details = new StringBuilder();
        FlightAirline airline = option.getAirline();
        if (airline != null && airline.getName() != null) {
            details.append(airline.getName()).append(SEPARATOR);
        }
        if (option.getFlightDuration() != null) {
            details.append(DateFormater.secondsToDuration(option.getFlightDuration())).append(SEPARATOR);
        }
        // Zero stops show the "direct" string; any other count takes the plural form that matches
        // it.
        int stops = option.getStops();
        details.append(stops == 0 ?
                getContext().getString(R.string.direct) :
                StringFormatter.formatPlural(R.plurals.number_of_stops, stops));
        ((TextView) optionView.findViewById(R.id.option_details)).setText(details.toString());
    }
}
