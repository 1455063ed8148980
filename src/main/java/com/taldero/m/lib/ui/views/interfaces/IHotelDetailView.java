/*
 * Shows a hotel's details as panels (IViewPage) with one visible at a time, switched through a
 * one-option selector. Subclasses supply the layout, bind the views including _bookingButton,
 * register the selector options and fill _panels. setData stores the hotel, refreshes the panels
 * and returns to panel 0. The booking button sends the latest URL from onBookingUrlChanged, plus
 * the hotel id, to HotelBookingListener. Price and distance refreshes go only to panels that
 * implement the matching updater interface.
 */
package com.taldero.m.lib.ui.views.interfaces;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.taldero.hotel.model.Hotel;
import com.taldero.m.lib.ui.views.controllers.OneOptionSelectorViewController;

import java.util.ArrayList;
import java.util.List;

public abstract class IHotelDetailView extends RelativeLayout implements BookingUrlListener {

    protected final OneOptionSelectorViewController<Integer> _panelSelector;
    protected final List<IViewPage> _panels;
    protected View _bookingButton;
    protected Hotel _hotel;
    protected String _filteredPoi;
    protected int _filteredBoardIndex;
    protected String _bookingUrl;
    protected int _currentPanel = 0;
    private HotelBookingListener _hotelBookingListener;


    public interface HotelBookingListener {
        void doHotelBooking(String bookingUrl, int hotelID);
    }

    public interface PictureClickListener {
        void onPictureClick(int index, ArrayList<String> imageUrls);
    }

    public IHotelDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        _panels = new ArrayList<>();
        inflate(context, getViewResource(), this);
        if (isInEditMode()) {
            // _panelSelector is final, so it must be assigned on every path, including edit mode.
            _panelSelector = null;
            return;
        }
        _filteredBoardIndex = 0;
        findViewsById();
        _panelSelector = new OneOptionSelectorViewController<>(new OneOptionSelectorViewController.OneOptionSelectorListener<Integer>() {
            @Override
            public void onSelectedOptionChanged(View view, Integer ordinal) {
                showPanel(ordinal);
            }

            @Override
            public void onOptionSelected(View view, Integer ordinal) {
                // No-op
            }
        });
        // The selector exists before initPanels runs, so panels can be built against it.
        initPanelSelector();
        initPanels();
        _bookingButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing until both a listener and a hotel are set; _bookingUrl is
                // still null if no URL has arrived.
                if (_hotelBookingListener != null && _hotel != null)
                    _hotelBookingListener.doHotelBooking(_bookingUrl, _hotel.getId());
            }
        });
    }

    protected abstract int getViewResource();

    protected abstract void findViewsById();

    protected abstract void initPanelSelector();

    protected abstract void initPanels();

    protected abstract void updatePanels();

    public abstract void setPictureClickListener(PictureClickListener pictureClickListener);

    @Override
    public void onBookingUrlChanged(String bookingUrl) {
        _bookingUrl = bookingUrl;
    }

    public void setData(Hotel hotel, String rateCode, String filteredPoi) {
        _hotel = hotel;
        _filteredPoi = filteredPoi;
        // A null hotel is stored but leaves the panels and selector as they were.
        if (hotel != null) {
            _filteredBoardIndex = hotel.getRateIndex(rateCode);
            updatePanelSelector();
            updatePanels();
            showPanel(0);
        }
    }

    private void updatePanelSelector() {
        // The null checks come before unboxing. For example, 12 reviews with an evaluation of 0
        // leaves option 2 disabled.
        boolean reviewsAvailable = _hotel.getNumTAReviews() != null && _hotel.getNumTAReviews() > 0
                && _hotel.getTripAdvisorEvaluation() != null && _hotel.getTripAdvisorEvaluation() > 0;
        _panelSelector.setOptionEnabled(2, reviewsAvailable);
    }

    public int getCurrentPanel() {
        return _currentPanel;
    }

    /**
     * The current panel is hidden and paused before the target is shown and resumed. If ordinal
     * equals the current panel, that panel is paused and then resumed. Ordinal must be a valid
     * index into _panels.
     */
    public void showPanel(int ordinal) {
        int currentPanel = getCurrentPanel();
        IViewPage tempMainPanel = _panels.get(currentPanel);
        tempMainPanel.getView().setVisibility(View.GONE);
        tempMainPanel.onPause();
        tempMainPanel = _panels.get(ordinal);
        tempMainPanel.getView().setVisibility(View.VISIBLE);
        tempMainPanel.onResume();
        _currentPanel = ordinal;
        _panelSelector.setOptionSelected(ordinal);
    }

    public abstract ArrayList<String> getPictureURLs();

    public void setHotelBookingListener(HotelBookingListener hotelBookingListener) {
        this._hotelBookingListener = hotelBookingListener;
    }

    public void updatePriceViews() {
        // Only panels implementing PriceViewUpdater are refreshed; the others are skipped.
        for (IViewPage panel : _panels) {
            if (panel instanceof PriceViewUpdater) {
                ((PriceViewUpdater) panel).updatePriceViews();
            }
        }
    }

    public void updateDistanceViews() {
        for (IViewPage panel : _panels) {
            if (panel instanceof DistanceViewUpdater) {
                ((DistanceViewUpdater) panel).updateDistanceViews();
            }
        }
    }

}
