/*
 * Array adapter for hotel review comments; getView reuses a recycled row or inflates one, then
 * fills its rating image, title, date, author and text from the comment at that position. The
 * rating image comes from IResourcesUtil.getTaImageId with false, while the summary panel in
 * OpinionsViewPage calls it with true.
 */
package com.taldero.m.hotel.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldero.hotel.model.HotelComment;
import com.taldero.m.R;
import com.taldero.m.lib.utils.IResourcesUtil;

public class TAOpinionsListAdapter extends ArrayAdapter<HotelComment> {

    private final int _layoutResource;
    private final LayoutInflater _inflater;
    Context _context;

    public TAOpinionsListAdapter(Context context, int resource) {
        super(context, resource);
        this._context = context;
        this._layoutResource = resource;
        // The inflater is taken from the context's system service.
        this._inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            // A new row is inflated only when none is recycled.
            convertView = _inflater.inflate(_layoutResource, parent, false);
        }

        HotelComment comment = getItem(position);

        ImageView rating = (ImageView)convertView.findViewById(R.id.ta_rating);
        // Every field is set on each bind, so a recycled row keeps nothing from its previous
        // comment.
        rating.setImageResource(IResourcesUtil.getInstance().getTaImageId(comment.getRating(), false));

        ((TextView)convertView.findViewById(R.id.title)).setText(comment.getTitle());

        ((TextView)convertView.findViewById(R.id.date_opinion)).setText(comment.getDate());

        ((TextView)convertView.findViewById(R.id.author)).setText(comment.getAuthor());

        ((TextView)convertView.findViewById(R.id.opinion)).setText(comment.getComment());

        return convertView;
    }

}
