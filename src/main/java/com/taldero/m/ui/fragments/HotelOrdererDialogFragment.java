/*
 * Builds the hotel sort-order dialog. It binds the orderer view and apply panel from its layout,
 * uses 90% of the screen width, and takes its height from the measured scroll content plus the
 * dialog frame.
 */
package com.taldero.m.ui.fragments;

import com.taldero.m.R;
import com.taldero.m.lib.ui.fragments.IHotelOrdererDialogFragment;
import com.taldero.m.lib.ui.views.interfaces.IHotelOrdererView;
import com.taldero.m.lib.utils.ViewUtil;
import com.taldero.m.utils.ResourcesUtil;

/**
 * Implementation of IHotelOrdererDialogFragment
 */
public class HotelOrdererDialogFragment extends IHotelOrdererDialogFragment {

    /* Constructors */
    public static IHotelOrdererDialogFragment newInstance() {
        return new HotelOrdererDialogFragment();
    }

    public HotelOrdererDialogFragment() {
        _resize = true;
    }

    @Override
    protected void findViewsById() {
        // The cast is to an interface, so the view with id view_hotel_orderer must implement
        // IHotelOrdererView.
        _ordererView = (IHotelOrdererView) _rootView.findViewById(R.id.view_hotel_orderer);
        _applyButton = _rootView.findViewById(R.id.apply_orderer_panel);
    }

    @Override
    protected int getDialogWidth() {
        // For example, a screen 800 px wide gives (int)(0.9×800)=720.
        return (int) (0.9 * ViewUtil.getScreenSize().x);
    }

    @Override
    protected int getDialogHeight() {
        // The scroll container's height is read after layout. A value of 0 before measurement
        // would leave only the frame height.
        int contentHeight = _rootView.findViewById((R.id.dialog_content_scroll)).getHeight();
        return ResourcesUtil.getDialogFrameHeight() + contentHeight;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_dialog_hotel_orderer;
    }

    @Override
    protected int getThemeResource() {
        return R.style.TalderoDialogAlert;
    }
}
