/*
 * Renders hotel comments as list rows showing rating, date, author and text. The list passed in is
 * kept as a field and drives getCount, getItem and getView directly, so nothing depends on
 * ArrayAdapter's own storage.
 */
package com.taldero.m.hotel.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.taldero.hotel.model.HotelComment;
import com.taldero.m.R;

import java.util.List;

public class TalderoOpinionsListAdapter extends ArrayAdapter<HotelComment> {

    private final int _mLayoutResource;
    private final LayoutInflater mInflater;
    Context _context;
    List<HotelComment> _commentsList;

    @Override
    public int getCount() {
        // A null list gives an empty list view instead of failing.
        return null != _commentsList ? _commentsList.size() : 0;
    }

    @Override
    public HotelComment getItem(int position) {
        return _commentsList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when given one; otherwise inflates a new row unattached to the
        // parent.
        if(convertView == null) convertView = mInflater.inflate(_mLayoutResource, parent,false);
        HotelComment comment = _commentsList.get(position);
        TextView rating = (TextView) convertView.findViewById(R.id.rating_taldero);
        // Concatenating with an empty string turns the rating into text, so setText receives
        // characters rather than a number.
        rating.setText(""+comment.getRating());
        TextView date = (TextView) convertView.findViewById(R.id.date_opinion_taldero);
        date.setText(comment.getDate());
        TextView author = (TextView) convertView.findViewById(R.id.author_opinion_taldero);
        author.setText(comment.getAuthor());
         TextView opinion = (TextView) convertView.findViewById(R.id.opinion_taldero);
        opinion.setText(comment.getComment());
        return convertView;
    }

    public TalderoOpinionsListAdapter(Context context, int rowLayoutId, List<HotelComment> commentsList){
        // The comments are not handed to the base class; the overrides above read _commentsList
        // instead.
        super(context, rowLayoutId);
        _context=context;
        _commentsList=commentsList;
        _mLayoutResource = rowLayoutId;
        mInflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
}
