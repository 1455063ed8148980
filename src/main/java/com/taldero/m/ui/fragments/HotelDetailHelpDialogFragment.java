/*
 * Shows the hotel-detail help dialog. It supplies the layout and binds only the inherited button,
 * so there is no view content to refresh.
 */
package com.taldero.m.ui.fragments;

import com.taldero.m.R;
import com.taldero.m.lib.ui.fragments.IHelpDialogFragment;

public class HotelDetailHelpDialogFragment extends IHelpDialogFragment {

    @Override
    protected void findViewsById() {
        _button = _rootView.findViewById(R.id.bt_ok);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_dialog_help_hotel_detail;
    }

    /**
     * Left empty because no field other than the button is bound in this class.
     */
    @Override
    protected void updateViews() {

    }

}
