/*
 * Shows the hotel discount help popup. Its width is 90% of the screen width, and its height is the
 * measured content height plus the standard dialog frame height.
 */
package com.taldero.m.ui.fragments;

import com.taldero.m.R;
import com.taldero.m.lib.ui.fragments.IHelpDialogFragment;
import com.taldero.m.lib.utils.ViewUtil;
import com.taldero.m.utils.ResourcesUtil;

public class HotelDiscountHelpDialogFragment extends IHelpDialogFragment {

    public static final String TAG = "HotelDiscountHelpDialogFragment";

    public HotelDiscountHelpDialogFragment() {
        _resize = true;
    }

    @Override
    protected void findViewsById() {
        _button = _rootView.findViewById(R.id.bt_accept);
    }

    @Override
    protected int getDialogWidth() {
        // Double arithmetic followed by truncation, so a 1080-pixel-wide screen gives 972.
        return (int) (0.9 * ViewUtil.getScreenSize().x);
    }

    @Override
    protected int getDialogHeight() {
        // getHeight returns the measured height, so it is 0 until layout has run. For example,
        // content of 400 px plus a frame height of 120 px gives 520.
        int contentHeight = _rootView.findViewById((R.id.dialog_discount_content)).getHeight();
        return ResourcesUtil.getDialogFrameHeight() + contentHeight ;
    }

    @Override
    protected void updateViews() {

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_dialog_popup_hotel_discount;
    }

    @Override
    protected int getThemeResource() {
        return R.style.PopUpAlertDialogTheme;
    }
}
