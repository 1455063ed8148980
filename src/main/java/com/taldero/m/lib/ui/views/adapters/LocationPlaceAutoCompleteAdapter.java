/*
 * Supplies city suggestions to an autocomplete field and never returns an empty list. Text at
 * least _threshold characters long is sent to Autocompleter. When the text is shorter, or the
 * lookup fails or finds nothing, the list falls back to a single current-location entry of GPS
 * type. The base class draws the rows.
 */
package com.taldero.m.lib.ui.views.adapters;

import android.content.Context;
import android.util.Log;
import android.widget.Filter;

import com.taldero.downloader.Autocompleter;
import com.taldero.generic.model.Place;
import com.taldero.generic.model.PlaceType;
import com.taldero.m.lib.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LocationPlaceAutoCompleteAdapter extends IPlaceAutoCompleteAdapter {

    /**
     * Holds one item, the localized current-location place built in the constructor. It is offered
     * whenever there are no real matches.
     */
    private final List<Place> _defaultResult = new ArrayList<Place>();
    private final int _threshold;

    public LocationPlaceAutoCompleteAdapter(Context context, int itemViewResource, int threshold) {
        super(context, itemViewResource);

        final Place place = new Place();
        place.setGeoName(context.getResources().getString(R.string.current_location));
        place.setType(PlaceType.GPS);
        _defaultResult.add(place);

        _threshold = threshold;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence key) {
                List<Place> results = new ArrayList<Place>();
                FilterResults filterResults = new FilterResults();

                // For example, with a threshold of 3, "Pa" skips the lookup and goes straight to
                // the current-location fallback, while "Par" is looked up on the Filter's worker
                // thread.
                if (key != null && key.length() >= _threshold) {
                    try{
                        results = Autocompleter.autocompleteCityName(key.toString());
                    }catch(Exception e){
                        Log.w(TAG, e);
                    }
                }

                // Because of this fallback, every result set has at least one item, so
                // publishResults always adds something after clearing.
                if(results == null || results.size() == 0) {
                    results = _defaultResult;
                }

                filterResults.values = results;
                filterResults.count = results.size();

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence contraint, FilterResults results) {
                clear();
                if ((results != null) && (results.count > 0)) {
                    //noinspection unchecked
                    addAll((Collection<? extends Place>) results.values);
                }

                notifyDataSetChanged();
            }
        };
    }
}
