/*
 * Builds the flight filter dialog, sized to 90% of the screen in each dimension. It adds a
 * clear-filters button that stays enabled only while some filter is set. init wires the button
 * after the parent's setup, and every filterer change re-checks whether the button should be
 * enabled.
 */
package com.taldero.m.ui.fragments;

import android.view.View;
import android.widget.Button;

import com.taldero.m.R;
import com.taldero.m.lib.ui.fragments.IFlightFiltererDialogFragment;
import com.taldero.m.lib.utils.ViewUtil;
import com.taldero.m.ui.views.FlightFiltersView;

public class FlightFiltererDialogFragment extends IFlightFiltererDialogFragment {

    /**
     * Applied to both width and height, then truncated. On a 1080×1920 screen this gives
     * (int)(1080×0.9f)=972 by (int)(1920×0.9f)=1728 pixels.
     */
    private final static float SIZE_FACTOR = 0.90f;
    private Button _clearFiltersButton;

    /* Constructors */
    public static IFlightFiltererDialogFragment newInstance() {
        return new FlightFiltererDialogFragment();
    }

    public FlightFiltererDialogFragment() {
        _resize = true;
    }

    @Override
    protected void findViewsById() {
        _filtersView = (FlightFiltersView) _rootView.findViewById(R.id.view_flight_filters);
        _applyButton = _rootView.findViewById(R.id.apply_filters_panel);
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
        // findViewsById must already have set _clearFiltersButton, or the listener call below
        // throws a NullPointerException.
        super.init();
        _clearFiltersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearFilters();
            }
        });
        // Sets the starting state. Without this call the button keeps its layout default until the
        // first filterer change.
        updateClearFiltersButtonStatus();
    }

    @Override
    protected void onFiltererChanged() {
        updateClearFiltersButtonStatus();
    }

    private void updateClearFiltersButtonStatus() {
        // The button is disabled while the filters are already clear, so clearing is offered only
        // when there is something to clear.
        _clearFiltersButton.setEnabled(!isFilterClear());
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_dialog_flight_filters;
    }

    @Override
    protected int getThemeResource() {
        return R.style.TalderoDialogAlert;
    }
}
