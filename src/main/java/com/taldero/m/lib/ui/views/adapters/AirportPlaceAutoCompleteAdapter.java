/*
 * Supplies airport suggestions to an autocomplete field. Its filter asks Autocompleter for
 * airports matching the typed text and loads the returned places into this adapter, and the base
 * class draws each row.
 */
package com.taldero.m.lib.ui.views.adapters;

import android.content.Context;
import android.util.Log;
import android.widget.Filter;

import com.taldero.downloader.Autocompleter;
import com.taldero.generic.model.Place;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AirportPlaceAutoCompleteAdapter extends IPlaceAutoCompleteAdapter {

    public AirportPlaceAutoCompleteAdapter(Context context, int itemViewResource) {
        super(context, itemViewResource);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence key) {
                FilterResults filterResults = new FilterResults();
                List<Place> results = new ArrayList<>();

                // performFiltering runs on the Filter's worker thread, so the blocking lookup
                // stays off the UI thread. A null key or a failed lookup leaves an empty list, and
                // a null return gives a count of 0.
                if (key != null) {
                    try{
                        results = Autocompleter.autocompleteAirportName(key.toString());
                    }catch(Exception e){
                        Log.w(TAG, e.getMessage());
                    }
                }

                filterResults.values = results;
                filterResults.count = results != null ? results.size() : 0;

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence contraint, FilterResults results) {
                // Runs on the UI thread. The adapter is always cleared first, so a search with no
                // results shows an empty list rather than the previous suggestions.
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
