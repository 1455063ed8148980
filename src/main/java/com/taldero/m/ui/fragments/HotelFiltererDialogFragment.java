/*
 * Builds the hotel filter dialog, sized to 90% of the screen width and height. Its clear-filters
 * button is enabled only while at least one filter is active. The button is wired in init after
 * the parent's setup, and its enabled state is recomputed whenever the filterer reports a change.
 */
package com.taldero.m.ui.fragments;

import android.view.View;
import android.widget.Button;

import com.taldero.m.R;
import com.taldero.m.lib.ui.fragments.IHotelFiltererDialogFragment;
import com.taldero.m.lib.utils.ViewUtil;
import com.taldero.m.ui.views.HotelFiltersView;

public class HotelFiltererDialogFragment extends IHotelFiltererDialogFragment {

    /**
     * One factor scales both dimensions. A 720×1280 screen yields (int)(720×0.9f)=648 by
     * (int)(1280×0.9f)=1152 pixels.
     */
    private final static float SIZE_FACTOR = 0.90f;

    private Button _clearFiltersButton;

    /* Constructors */
    public static IHotelFiltererDialogFragment newInstance() {
        return new HotelFiltererDialogFragment();
    }

    public HotelFiltererDialogFragment() {
        _resize = true;
    }

    @Override
    protected void findViewsById() {
        _filtersView = (HotelFiltersView) _rootView.findViewById(R.id.view_hotel_filters);
        _applyButton = _rootView.findViewById(R.id.apply_filters_panel);
        // The cast requires btn_clear_filters in fragment_dialog_hotel_filters to be a Button.
        _clearFiltersButton = (Button) _rootView.findViewById(R.id.btn_clear_filters);
    }

    @Override
    protected int getDialogWidth() {
        return (int) (ViewUtil.getScreenSize().x * SIZE_FACTOR);
    }

    @Override
    protected int getDialogHeight() {
        return (int) (ViewUtil.getScreenSize().y * SIZE_FACTOR);
    }

    @Override
    protected void init() {
        // _clearFiltersButton is used right after this call, so findViewsById must have run before
        // init.
        super.init();
        _clearFiltersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearFilters();
            }
        });
        // Without this call the button would show its layout default until the filters first
        // change.
        updateClearFiltersButtonStatus();
    }

    @Override
    protected void onFiltererChanged() {
        updateClearFiltersButtonStatus();
    }

    private void updateClearFiltersButtonStatus() {
        // Enabled exactly when isFilterClear is false.
        _clearFiltersButton.setEnabled(!isFilterClear());
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_dialog_hotel_filters;
    }

    @Override
    protected int getThemeResource() {
        return R.style.TalderoDialogAlert;
    }
}
