package com.taldero.m.hotel.availability;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.taldero.hotel.model.Hotel;
import com.taldero.m.R;
import com.taldero.m.lib.ui.views.LoadingImageView;
import com.taldero.m.lib.utils.ViewUtil;
import com.taldero.m.ui.views.AmenityListView;

import java.math.RoundingMode;

/**
 * Rows of the hotel results list. A row shows what the map's info panel shows for a hotel:
 * picture, name, stars, distance, TripAdvisor rating, price from, and its main amenities, whose
 * strip reports taps with the row's position.
 */
public class HotelAvailabilityAdapter extends ArrayAdapter<Hotel> {

    private final LayoutInflater _inflater;
    private final int _rowResource;
    private final SpannableString _fromSpannableString;
    /**
     * Null until set, and rows bound before that get a null delegate.
     */
    private AmenityListView.ClickDelegate _clickDelegate;

    /**
     * Views of one row, kept as the row's tag.
     */
    public static class ViewHolder {
        public LoadingImageView pictureImageView;
        public TextView nameTextView;
        public View starPanel;
        public TextView distanceTextView;
        public View ratingView;
        public TextView priceTextView;
        public AmenityListView amenitiesView;
    }

    public HotelAvailabilityAdapter(Activity context, int rowResource) {
        super(context, rowResource);
        _inflater = LayoutInflater.from(context);
        _rowResource = rowResource;

        // The "from" prefix is drawn smaller than the price after it, as on the map.
        _fromSpannableString = new SpannableString(context.getResources().getString(R.string.from));
        // A 10 dip size over the whole string. The same span object is used for every row.
        _fromSpannableString.setSpan(new AbsoluteSizeSpan(10, true), 0, _fromSpannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Receives taps on the rows' amenity strips, which would otherwise swallow them.
     */
    public void setHorizontalScrollViewClickDelegate(AmenityListView.ClickDelegate delegate) {
        _clickDelegate = delegate;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;
        // A row is inflated only when there is none to reuse; a reused row brings its holder as
        // its tag.
        if (row == null) {
            row = _inflater.inflate(_rowResource, parent, false);
            holder = new ViewHolder();
            holder.pictureImageView = (LoadingImageView) row.findViewById(R.id.hotel_picture);
            holder.nameTextView = (TextView) row.findViewById(R.id.hotel_name);
            holder.starPanel = row.findViewById(R.id.star_panel);
            holder.distanceTextView = (TextView) row.findViewById(R.id.distance);
            holder.ratingView = row.findViewById(R.id.rating_trip_advisor);
            holder.priceTextView = (TextView) row.findViewById(R.id.price);
            holder.amenitiesView = (AmenityListView) row.findViewById(R.id.amenities);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        Hotel hotel = getItem(position);

        // Every field is rewritten because a reused row still shows the previous hotel.
        holder.pictureImageView.loadImage(hotel.getPicture());
        holder.nameTextView.setText(hotel.getName());
        ViewUtil.loadHotelCategoryView(holder.starPanel, hotel.getCategoryIntValue());
        ViewUtil.loadHotelDistanceView(holder.distanceTextView, hotel.getDistanceToReferencePoint());
        ViewUtil.loadHotelTripAdvisorRatingView(holder.ratingView, hotel.getNumTAReviews(), hotel.getTripAdvisorEvaluation());
        updatePriceView(holder, hotel);

        holder.amenitiesView.setAmenities(hotel.getAmenitiesList().getImportantAmenities());
        // Set on each bind, since a reused row now stands at a different position.
        holder.amenitiesView.setClickDelegate(_clickDelegate, position);

        return row;
    }

    /**
     * Writes the hotel's best price in the current currency into the row.
     */
    public void updatePriceView(ViewHolder holder, Hotel hotel) {
        // RoundingMode.DOWN never rounds a positive price up, so the "from" price is never above
        // the best price.
        holder.priceTextView.setText(TextUtils.concat(_fromSpannableString, " ",
                ViewUtil.createPriceSpannableString(hotel.getBestPrice(), 0, RoundingMode.DOWN)));
    }
}
