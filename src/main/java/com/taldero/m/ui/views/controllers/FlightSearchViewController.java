/*
 * Wires the flight search form to its views: findViewsById binds the origin and destination place
 * inputs, the occupancy card, the trip-type tabs and the two date views, and builds one reusable
 * full-screen occupancy dialog. initComponents then attaches airport adapters, the date controller
 * and the click and tab listeners, so it needs the fields that findViewsById sets. Both the
 * dialog's close and save buttons run checkBabies, and only when that check passes is the summary
 * label rebuilt from the search occupancy and the dialog dismissed. When the language is Arabic,
 * the label's digits are swapped for Arabic-Indic digits.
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
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.taldero.generic.model.AppEnvironment;
import com.taldero.m.R;
import com.taldero.m.lib.ui.views.TalderoFontTextView;
import com.taldero.m.lib.ui.views.adapters.AirportPlaceAutoCompleteAdapter;
import com.taldero.m.lib.ui.views.controllers.IFlightSearchViewController;
import com.taldero.m.lib.ui.views.interfaces.IDateView;
import com.taldero.m.lib.ui.views.interfaces.IOccupancyView;
import com.taldero.m.lib.ui.views.interfaces.IPlaceAutoCompleteView;
import com.taldero.m.lib.utils.LocaleUtil;
import com.taldero.m.lib.utils.StringFormatter;
import com.taldero.m.lib.utils.WindowUtils;
import com.taldero.m.ui.views.DateView;
import com.google.android.material.tabs.TabLayout;

public class FlightSearchViewController extends IFlightSearchViewController {
    protected DateView date_outbound;
    /**
     * Hidden when any tab other than the first is selected, and shown again when the first tab is
     * chosen.
     */
    protected DateView date_inbound;

    public FlightSearchViewController(Activity context, View view, FlightSearcher flightSearcher) {
        super(context, view, flightSearcher);
    }


    protected void findViewsById() {
        _originAutoCompleteView = (IPlaceAutoCompleteView) _view.findViewById(R.id.autocomplete_origin);
        _destinationAutoCompleteView = (IPlaceAutoCompleteView) _view.findViewById(R.id.autocomplete_destination);

        btnOccupation = (CardView) _view.findViewById(R.id.btnOccupation);
        _searchButton = _view.findViewById(R.id.search_button_panel);
        tvOcupation = (TalderoFontTextView) _view.findViewById(R.id.tvOcupation);
        tabLayout = (TabLayout) _view.findViewById(R.id.tab_layout);
        date_inbound = (DateView) _view.findViewById(R.id.date_inbound);
        date_outbound = (DateView) _view.findViewById(R.id.date_outbound);


        //Occupancy dialog
        occupationDialog = new Dialog(_context, android.R.style.Theme_Holo_Light_Dialog);
        // requestWindowFeature has to come before setContentView, because Android throws if a
        // feature is requested after content is set; dropping the title lets the layout fill the
        // dialog.
        occupationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        occupationDialog.setContentView(R.layout.dialog_occupation_flight);
        _occupancyView = (IOccupancyView) occupationDialog.findViewById(R.id._occupancyView);
        _occupancyView.setOccupancyLimits(IOccupancyView.OccupancyType.FLIGHT);
        Button btnSave = (Button) occupationDialog.findViewById(R.id.btnSave);
        ImageButton btnClose = (ImageButton) occupationDialog.findViewById(R.id.btnClose);

        // The first label uses fixed counts, one adult and no children, and does not read the
        // search, so it shows before the dialog has ever been saved.
        String occupancyIndicator = StringFormatter.formatPlural(R.plurals.number_of_adults,
                1) + " , " +
                StringFormatter.formatPlural(R.plurals.number_of_children,
                        0);
        tvOcupation.setText(occupancyIndicator);
        // The same Arabic digit conversion as in dismissOccupation, so the label looks the same
        // before and after the first save.
        if (LocaleUtil.getInstance().getTalderoLanguage().equalsIgnoreCase(AppEnvironment.LANG_ARABIC)) {
            FlightSearchViewController.ConvertToArabicInts(tvOcupation);
        }

        occupationDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {


                // Runs each time the dialog appears. The transparent background removes the
                // theme's window frame, and the window is stretched to the full display width and
                // to the height below the status bar: a 1920 px display with a 63 px status bar
                // gives 1857 px.
                occupationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                DisplayMetrics metrics = new DisplayMetrics();
                _context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int screenHeight = metrics.heightPixels - WindowUtils.getStatusBarHeight(_context);
                int screenWidth = metrics.widthPixels;

                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                // copyFrom keeps the window's other attributes, such as gravity, so only width and
                // height change.
                lp.copyFrom(occupationDialog.getWindow().getAttributes());
                lp.width = screenWidth;
                lp.height = screenHeight;
                occupationDialog.getWindow().setAttributes(lp);
            }
        });


        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closing runs the same check as saving, so neither button dismisses the dialog
                // while the check fails.
                checkBabies();

            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                checkBabies();

            }
        });

    }


    /**
     * Counts children whose age is recorded as 1 and compares that count with the adults. For
     * example, 2 adults with ages [1, 1, 5] give 2 babies, which is not more than 2, so the dialog
     * closes; ages [1, 1, 1] give 3 and show the toast instead.
     */
    public void checkBabies() {

        int babies = 0;

        for (Integer age : _flightSearch.getOccupancy().getChildrenAges()) {

            // Only an age of exactly 1 counts, so ages 0 and 2 add nothing to the total.
            if (age == 1) {


                babies++;
            }
        }

        if (babies > _flightSearch.getOccupancy().getAdults()) {

            // The dialog stays open, so the user can change the counts and press save or close
            // again.
            Toast.makeText(_context, "You should select one passenger less than two years for each adult ", Toast.LENGTH_SHORT).show();


        } else {

            dismissOccupation();
        }

    }

    /**
     * Rebuilds the summary from the live search occupancy and then closes the dialog. For example,
     * 2 adults and 1 child give the adult plural for 2 and the child plural for 1, joined by " ,
     * ". It runs only after checkBabies has passed.
     */
    private void dismissOccupation() {

        int adults = _flightSearch.getOccupancy().getAdults();
        int child = _flightSearch.getOccupancy().getNumChildren();

        String occupancyIndicator = StringFormatter.formatPlural(R.plurals.number_of_adults,
                adults) + " , " +
                StringFormatter.formatPlural(R.plurals.number_of_children,
                        child);
        tvOcupation.setText(occupancyIndicator);
        if (LocaleUtil.getInstance().getTalderoLanguage().equalsIgnoreCase(AppEnvironment.LANG_ARABIC)) {
            FlightSearchViewController.ConvertToArabicInts(tvOcupation);
        }
        occupationDialog.dismiss();

    }

    /**
     * Maps each ASCII digit 0 to 9 to its Arabic-Indic digit, one replaceAll per digit, so "2 ,
     * 10" becomes "٢ , ١٠" and other characters are kept. Each pattern is a single digit, so it
     * matches literally as a regex. The text is set again only when it changed, which leaves a
     * label with no ASCII digits untouched.
     */
    public static void ConvertToArabicInts(TextView tvOccupationn) {

        String arabicText = tvOccupationn.getText().toString().replaceAll("0", "٠").replaceAll("1", "١").replaceAll("2", "٢")
                .replaceAll("3", "٣").replaceAll("4", "٤").replaceAll("5", "٥")
                .replaceAll("6", "٦").replaceAll("7", "٧").replaceAll("8", "٨")
                .replaceAll("9", "٩");
        if (!tvOccupationn.getText().toString().equalsIgnoreCase(arabicText))
            tvOccupationn.setText(arabicText);

    }


    /**
     * Must run after findViewsById, because it uses btnOccupation, tabLayout and date_inbound from
     * there. Each place input gets its own airport adapter, and the outbound and inbound date
     * views go to the date controller with this controller as the third argument.
     */
    protected void initComponents() {

        _dateViewsController.init((IDateView) _view.findViewById(R.id.date_outbound),
                (IDateView) _view.findViewById(R.id.date_inbound), this);
        _originAutoCompleteView.setAdapter(new AirportPlaceAutoCompleteAdapter(_view.getContext(), R.layout.view_place_auto_complete_item));
        _destinationAutoCompleteView.setAdapter(new AirportPlaceAutoCompleteAdapter(_view.getContext(), R.layout.view_place_auto_complete_item));

        btnOccupation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                occupationDialog();

            }
        });


        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The first tab means a round trip and any other tab means one-way. GONE hides the
                // inbound date and also frees its layout space.
                _flightSearch.setIsOneWay(tab.getPosition() != 0);
                updateTripTypeView();
                int visibility = _flightSearch.isOneWay() ? View.GONE : View.VISIBLE;
                date_inbound.setVisibility(visibility);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    /**
     * Shows the single dialog built in findViewsById; because it is reused, its occupancy view
     * keeps the values from the last time it was open.
     */
    public void occupationDialog() {

        occupationDialog.show();
    }

}
