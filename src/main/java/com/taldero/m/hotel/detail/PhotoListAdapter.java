/*
 * Array adapter for hotel pictures whose rows are LoadingImageView layouts; getView reuses a
 * recycled row or inflates a new one, then has it load the URL of the picture at that position.
 */
package com.taldero.m.hotel.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.taldero.hotel.model.HotelPicture;
import com.taldero.m.lib.ui.views.LoadingImageView;

public class PhotoListAdapter extends ArrayAdapter<HotelPicture> {

    private final int _layoutResource;
    private final LayoutInflater _inflater;

    public PhotoListAdapter(Context context, int resource) {
        super(context, resource);
        this._layoutResource = resource;
        this._inflater = LayoutInflater.from(context);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // The recycled row is cast directly, since this adapter only inflates _layoutResource,
        // whose root is expected to be a LoadingImageView.
        LoadingImageView view = (LoadingImageView)convertView;

        if(view == null) {
            view = (LoadingImageView)_inflater.inflate(_layoutResource, parent, false);
        }

        // Loads on every bind, so a recycled row switches to the picture for its new position.
        view.loadImage(getItem(position).getUrl());

        return view;
    }
}
