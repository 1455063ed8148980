/*
 * Wires the hotel search form: findViewsById binds the location input, the occupancy card and the
 * search panel, and builds one full-screen room dialog with a room-count picker, a per-room
 * settings panel and add, save and close buttons. initComponents then attaches the location
 * adapter, the check-in and check-out date views and the card's click listener, so it needs the
 * fields set by findViewsById. Closing or saving the dialog totals adults and children over all
 * rooms into the summary label, converting its digits when the language is Arabic. Neither button
 * checks the counts.
 */
package com.taldero.m.ui.views.controllers;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.taldero.generic.model.AppEnvironment;
import com.taldero.generic.model.Occupancy;
import com.taldero.hotel.model.HotelOccupancy;
import com.taldero.m.R;
import com.taldero.m.lib.ui.views.TalderoFontTextView;
import com.taldero.m.lib.ui.views.adapters.LocationPlaceAutoCompleteAdapter;
import com.taldero.m.lib.ui.views.controllers.IHotelSearchViewController;
import com.taldero.m.lib.ui.views.interfaces.IDateView;
import com.taldero.m.lib.ui.views.interfaces.IRoomSettingPanelView;
import com.taldero.m.lib.ui.views.interfaces.IValuePickerView;
import com.taldero.m.lib.utils.LocaleUtil;
import com.taldero.m.lib.utils.StringFormatter;
import com.taldero.m.lib.utils.WindowUtils;
import com.taldero.m.ui.views.PlaceAutoCompleteView;

public class HotelSearchViewController extends IHotelSearchViewController {


    public HotelSearchViewController(Activity context, View view, HotelSearcher hotelSearcher) {
        super(context, view, hotelSearcher);
    }


    protected void findViewsById() {

        _locationAutocomplete = (PlaceAutoCompleteView) _view.findViewById(R.id.autocomplete_location);
        btnOccupation = (CardView) _view.findViewById(R.id.btnOccupation);
        tvOcupation = (TalderoFontTextView) _view.findViewById(R.id.tvOcupation);
        _searchButton = _view.findViewById(R.id.search_button_panel);

        //Occupancy dialog
        occupationDialog = new Dialog(_context, android.R.style.Theme_Holo_Light_Dialog);
        occupationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        occupationDialog.setContentView(R.layout.dialog_occupation);
        // The picker and the settings panel are looked up in the dialog's layout rather than in
        // _view, since they live inside the dialog.
        _roomCountPicker = (IValuePickerView) occupationDialog.findViewById(R.id.picker_room_count);
        _roomSettingPanel = (IRoomSettingPanelView) occupationDialog.findViewById(R.id.panel_room_setting);
        Button btnAddRoom = (Button) occupationDialog.findViewById(R.id.btnAddRoom);
        Button btnSave = (Button) occupationDialog.findViewById(R.id.btnSave);

        btnAddRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adds one room, up to the picker's maximum; the picker's setValue tells no
                // listener, so the search and the views are updated here.
                if (_hotelSearch.getNumRooms() < ROOM_MAX) {
                    // Once ROOM_MAX rooms exist, further taps do nothing; below that, each tap
                    // adds one default HotelOccupancy.
                    _hotelSearch.addOccupancy(new HotelOccupancy());
                    updateRoomCountView();
                    updateRoomSettingViews();
                }
            }
        });
        occupationDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {


                // Runs on every show: it removes the theme's frame and sizes the window to the
                // full display width and to the height below the status bar, so 1920 px with a 63
                // px status bar gives 1857 px.
                occupationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                DisplayMetrics metrics = new DisplayMetrics();
                _context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int screenHeight = metrics.heightPixels - WindowUtils.getStatusBarHeight(_context);
                int screenWidth = metrics.widthPixels;

                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(occupationDialog.getWindow().getAttributes());
                lp.width = screenWidth;
                lp.height = screenHeight;
                occupationDialog.getWindow().setAttributes(lp);
            }
        });

        // The starting label uses fixed counts of one room, two adults and no children, and does
        // not read the search.
        String occupancyIndicator = StringFormatter.formatPlural(R.plurals.number_of_rooms,
                1) + " , " +
                StringFormatter.formatPlural(R.plurals.number_of_adults,
                        2) +
                " , " +
                StringFormatter.formatPlural(R.plurals.number_of_children,
                        0);
        tvOcupation.setText(occupancyIndicator);

        if (LocaleUtil.getInstance().getTalderoLanguage().equalsIgnoreCase(AppEnvironment.LANG_ARABIC)) {
            HotelSearchViewController.ConvertToArabicInts(tvOcupation);
        }

        ImageButton btnClose = (ImageButton) occupationDialog.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Close behaves exactly like save: the rooms as currently set are kept, the label
                // is rebuilt and nothing is undone.
                dismissOccupation();

            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dismissOccupation();

            }
        });

    }


    /**
     * Rebuilds the summary from the search: the room count comes from getNumRooms, while the
     * adults and children are summed over each occupancy.
     */
    private void dismissOccupation() {


        int occupancesAdults = 0;
        int occupancesChildrens = 0;
        // For example, a room with 2 adults and 1 child plus a room with 1 adult give 3 adults and
        // 1 child.
        for (Occupancy occupancy : _hotelSearch.getOccupancies()) {

            occupancesAdults += occupancy.getAdults();
            occupancesChildrens += occupancy.getNumChildren();

        }
        String occupancyIndicator = StringFormatter.formatPlural(R.plurals.number_of_rooms,
                _hotelSearch.getNumRooms()) + " , " +
                StringFormatter.formatPlural(R.plurals.number_of_adults,
                        occupancesAdults) +
                " , " +
                StringFormatter.formatPlural(R.plurals.number_of_children,
                        occupancesChildrens);
        tvOcupation.setText(occupancyIndicator);
        if (LocaleUtil.getInstance().getTalderoLanguage().equalsIgnoreCase(AppEnvironment.LANG_ARABIC)) {
            HotelSearchViewController.ConvertToArabicInts(tvOcupation);
        }
        occupationDialog.dismiss();

    }


    /**
     * Uses the same digit mapping as the flight controller's copy: each ASCII digit becomes its
     * Arabic-Indic form, and the text is set only when it changed.
     */
    public static void ConvertToArabicInts(TextView tvOccupationn) {

        String arabicText = tvOccupationn.getText().toString().replaceAll("0", "٠").replaceAll("1", "١").replaceAll("2", "٢")
                .replaceAll("3", "٣").replaceAll("4", "٤").replaceAll("5", "٥")
                .replaceAll("6", "٦").replaceAll("7", "٧").replaceAll("8", "٨")
                .replaceAll("9", "٩");
        if (!tvOccupationn.getText().toString().equalsIgnoreCase(arabicText))
            tvOccupationn.setText(arabicText);

    }

    protected void initComponents() {
        // The adapter receives the location input's current threshold value when it is created.
        _locationAutocomplete.setAdapter(new LocationPlaceAutoCompleteAdapter(_context, R.layout.view_place_auto_complete_item, _locationAutocomplete.getThreshold()));

        // The check-in and check-out date views go to the date controller, with this controller as
        // the third argument.
        _dateViewsController.init((IDateView) _view.findViewById(R.id.date_checkin),
                (IDateView) _view.findViewById(R.id.date_checkout), this);


        btnOccupation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                occupationDialog();

            }
        });


    }


    /**
     * Shows the single dialog built in findViewsById, so room settings made earlier are still
     * there the next time it opens.
     */
    public void occupationDialog() {

        occupationDialog.show();
    }

}
