/*
 * Shows a hotel's amenities as a row of icons in a horizontal scroll view, and turns a single tap
 * on the row into a callback carrying the hotel's list position. setAmenities rebuilds the row:
 * each amenity ID is mapped to an amenity type and then to an icon drawable. setClickDelegate
 * stores the delegate and the position, and the tap handler reads both at tap time. Calling
 * setClickDelegate again therefore redirects every later tap.
 */
package com.taldero.m.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taldero.filtering.hotels.AmenityType;
import com.taldero.hotel.model.HotelAmenity;
import com.taldero.m.R;
import com.taldero.m.lib.utils.IAmenityUtil;
import com.taldero.utils.FilterUtils;

import java.util.List;

/**
 * A "List" of amenities within a Horizontal Scroll view
 */
public class AmenityListView extends HorizontalScrollView {

    /**
     * Receives the position that was passed to setClickDelegate, not a position worked out from
     * the touch.
     */
    public interface ClickDelegate {
        void onClick(int hotelPositionOnList);
    }

    private int _paddingDimen;
    private LinearLayout _contentLinearLayout;
    private ClickDelegate _clickDelegate;
    /**
     * Stays -1 until setClickDelegate is called; before then the delegate is null, so a tap
     * reports nothing.
     */
    private int _hotelPosition = -1;

    public AmenityListView(Context context) {
        super(context);
        init(context);
    }

    public AmenityListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AmenityListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setHorizontalScrollBarEnabled(false);

        _contentLinearLayout = new LinearLayout(context);
        _contentLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(_contentLinearLayout);

        // Each icon uses this as its top, end and bottom padding, with no start padding, so
        // neighbouring icons are one padding width apart.
        _paddingDimen = context.getResources().getDimensionPixelSize(R.dimen.hl_amenity_padding);

        // Layout editor preview: one sample icon and no touch handling.
        if (isInEditMode()) {
            ImageView sampleIcon = new ImageView(context);
            sampleIcon.setImageResource(R.drawable.amenity_acondicionado);
            sampleIcon.setPadding(0, _paddingDimen, _paddingDimen, _paddingDimen);
            _contentLinearLayout.addView(sampleIcon);
            return;
        }

        final GestureDetector detector = new GestureDetector(context, new GestureDetector.OnGestureListener() {

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (_clickDelegate != null) {
                    _clickDelegate.onClick(_hotelPosition);
                }
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                detector.onTouchEvent(event);
                // Returning false leaves the event to the scroll view's own handling, so the row
                // still scrolls while the detector watches for taps.
                return false;
            }
        });
    }

    public void setAmenities(List<HotelAmenity> amenities) {
        // Old icons are removed first so the row shows exactly the given list; a null list throws
        // when the loop iterates over it.
        _contentLinearLayout.removeAllViews();

        for (HotelAmenity a : amenities) {
            _contentLinearLayout.addView(createAmenityImageView(a.getID()));
        }

        // Scroll is reset to the start so a new list does not open at the previous list's offset.
        setScrollX(0);
    }

    private ImageView createAmenityImageView(String key) {
        ImageView amenityImage = new ImageView(getContext());
        amenityImage.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        amenityImage.setPadding(0, _paddingDimen, _paddingDimen, _paddingDimen);

        // The amenity ID string picks an AmenityType, and that type picks the icon drawable.
        AmenityType type = FilterUtils.getAmenityType(key);
        amenityImage.setImageDrawable(IAmenityUtil.getInstance().getIconDrawable(getContext(), type));
        return amenityImage;
    }

    public void setClickDelegate(ClickDelegate delegate, int hotelPositionOnList) {
        _clickDelegate = delegate;
        _hotelPosition = hotelPositionOnList;
    }

}
