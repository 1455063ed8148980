/*
 * Base adapter for place suggestions. It draws each Place row as its geo name with an icon for its
 * type at the leading edge. Subclasses supply getFilter, which fills the adapter, and rows are
 * recycled through a ViewHolder stored in the row's tag.
 */
package com.taldero.m.lib.ui.views.adapters;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.taldero.generic.model.Place;
import com.taldero.m.lib.utils.IResourcesUtil;

public abstract class IPlaceAutoCompleteAdapter extends ArrayAdapter<Place> {
    static final String TAG = "AutoCompleteAdapter";

    private final int _itemViewResource;
    private final LayoutInflater _inflater;

    public IPlaceAutoCompleteAdapter(Context context, int itemViewResource) {
        super(context, itemViewResource);
        _itemViewResource = itemViewResource;
        // The inflater is fetched once here and reused for every new row in getView.
        _inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no recycled view. Its TextView is found once
        // and cached in the tag so reused rows skip the lookup. The layout must contain a TextView
        // with id android.R.id.text1.
        if (convertView == null) {
            convertView = _inflater.inflate(this._itemViewResource, parent, false);
            holder = new ViewHolder();
            holder._placeNameTextView = (TextView) convertView.findViewById(android.R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // When the adapter is empty, the view is returned without binding any place data.
        if (!isEmpty()) {
            Place place = getItem(position);
            holder._placeNameTextView.setText(place.getGeoName());
            // On API 17 and above, the icon is set as a relative start drawable so it sits on the
            // right in right-to-left layouts. Older versions place it on the left.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                holder._placeNameTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(IResourcesUtil.getPlaceAutoCompleteIconId(place.getType()), 0, 0, 0);
            } else {
                holder._placeNameTextView.setCompoundDrawablesWithIntrinsicBounds(IResourcesUtil.getPlaceAutoCompleteIconId(place.getType()), 0, 0, 0);
            }
        }
        return convertView;
    }

    static class ViewHolder {
        TextView _placeNameTextView;
    }
}
