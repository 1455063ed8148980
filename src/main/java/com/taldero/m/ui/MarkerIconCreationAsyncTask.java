/*
 * Renders a view into a bitmap on a background thread, then sets that bitmap as a map marker's
 * icon. The marker is fixed at construction, and the view is passed to execute.
 */
package com.taldero.m.ui;

import android.os.AsyncTask;
import android.view.View;

import com.taldero.m.lib.utils.ViewUtil;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;

public class MarkerIconCreationAsyncTask extends AsyncTask<View, Void, BitmapDescriptor> {

    private final Marker _marker;

    public MarkerIconCreationAsyncTask(Marker marker) {
        _marker = marker;
    }

    @Override
    protected BitmapDescriptor doInBackground(View... views) {
        // Only the first view passed to execute is rendered; any further views are ignored.
        return BitmapDescriptorFactory.fromBitmap(ViewUtil.view2bitmap(views[0]));
    }

    @Override
    protected void onPostExecute(BitmapDescriptor descriptor) {
        // AsyncTask runs onPostExecute on the main thread, where the marker can be updated.
        _marker.setIcon(descriptor);
    }
}
