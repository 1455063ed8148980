/*
 * Connects two date views, a start and an end, to a calendar picker dialog. init makes each view
 * open the picker, and setDates or updateDateViews must supply both calendars before a view is
 * clicked. Only one dialog exists at a time, and its launcher view stays disabled until the dialog
 * is dismissed. Accepting a start date reports both dates and then opens the end picker. Accepting
 * an end date reports the range. Both pickers allow dates from today to one year ahead, and the
 * end must come at least _minDaysBetween days after the start.
 */
package com.taldero.m.lib.ui.views.controllers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.taldero.generic.model.SearchType;
import com.taldero.m.lib.R;
import com.taldero.m.lib.ui.views.interfaces.IDateView;
import com.taldero.m.lib.utils.WindowUtils;
import com.taldero.utils.DateUtil;
import com.squareup.timessquare.CalendarCellDecorator;
import com.squareup.timessquare.CalendarCellView;
import com.squareup.timessquare.CalendarPickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateViewsController {

    private final Context _context;
    private final SearchType _searchType;
    private IDateView _startDateView;
    private IDateView _endDateView;
    private Calendar _startDateCal;
    private Calendar _endDateCal;
    private Dialog _dialog;
    private DatePickerListener _datePickerListener;
    /**
     * Minimum number of days from start to end. It sets the earliest selectable end date and the
     * default end date, and end-date clicks closer to the start than this are ignored.
     */
    private final int _minDaysBetween;

    public interface DatePickerListener {
        void onDatesPicked(Calendar startDate, Calendar endDate);
    }

    public DateViewsController(Context context, SearchType searchType, int minDaysBetween) {
        _context = context;
        _minDaysBetween = minDaysBetween;
        _searchType = searchType;
    }

    /**
     * Both views must also be View subclasses, because they are cast to View to attach the click
     * handlers.
     */
    public void init(IDateView startDateView, IDateView endDateView, DatePickerListener datePickerListener) {
        this._startDateView = startDateView;
        ((View) this._startDateView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePickerDialog(true);
            }
        });

        this._endDateView = endDateView;
        ((View) this._endDateView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePickerDialog(false);
            }
        });

        _datePickerListener = datePickerListener;
    }

    /**
     * Stores the dates without redrawing the views. updateDateViews stores them and refreshes both
     * views.
     */
    public void setDates(Calendar startDateCal, Calendar endDateCal) {
        _startDateCal = startDateCal;
        _endDateCal = endDateCal;
    }

    public void updateDateViews(Calendar startDateCal, Calendar endDateCal) {
        _startDateCal = startDateCal;
        _endDateCal = endDateCal;
        updateDateViews();
    }

    public void setOutDateEnabled(boolean enabled) {
        _endDateView.setEnabledState(enabled);
    }

    private void updateDateViews() {
        _startDateView.updateView(_startDateCal);
        _endDateView.updateView(_endDateCal);
    }

    /**
     *
     * @param isStartDate True if this DatePicker is for selecting the start date, and false if it is for the end date
     */
    private void showDatePickerDialog(final boolean isStartDate) {
        final View launcherView = (View) (isStartDate ? _startDateView : _endDateView);
        // The null check allows only one dialog at a time. Disabling the launcher also blocks
        // repeat taps until onDismiss re-enables it.
        if(_dialog == null && launcherView.isEnabled()) {
            launcherView.setEnabled(false);
            _dialog = new Dialog(_context, android.R.style.Theme_Holo_Light_Dialog);
            _dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            _dialog.setContentView(R.layout.dialog_date_picker);
            _dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            DisplayMetrics displaymetrics = new DisplayMetrics();
            ((Activity)_context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            // Sizes the dialog to the full screen width and to the screen height minus the status
            // bar. The context must be an Activity for these casts.
            int height = displaymetrics.heightPixels - WindowUtils.getStatusBarHeight((Activity)_context);
            int width = displaymetrics.widthPixels;

            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(_dialog.getWindow().getAttributes());
            lp.width = width;
            lp.height = height;
            _dialog.getWindow().setAttributes(lp);

            TextView titleTextView = (TextView) _dialog.findViewById(R.id.dialog_title);
            titleTextView.setText(((IDateView) launcherView).getLabelRes());

            final CalendarPickerView calendarView = (CalendarPickerView) _dialog.findViewById(R.id.calendar_view);

            _dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    calendarView.fixDialogDimens();
                    if(!isStartDate) {
                        // For the end picker, scrolling waits 100 ms after the dialog is shown, so
                        // the calendar jumps to the stored end date.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                calendarView.scrollToDate(_endDateCal.getTime());
                            }
                        }, 100);
                    }
                }
            });

            _dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    launcherView.setEnabled(true);
                    // Clearing _dialog allows the next showDatePickerDialog call to build a new
                    // dialog.
                    _dialog = null;
                }
            });

            _dialog.findViewById(R.id.button_accept).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(_datePickerListener != null) {
                        List<Date> selectedDates = calendarView.getSelectedDates();
                        // The first selected date is always the start. In start mode it is the
                        // single picked day, and in end mode the interceptor always reselects the
                        // start first.
                        _startDateCal = DateUtil.newCalendar(selectedDates.get(0));
                        int selectedDateCount = selectedDates.size();
                        // A new start that leaves a gap of at most the minimum, or an end pick
                        // with only the start selected, moves the end to start plus
                        // _minDaysBetween. For example, with a minimum of 1, a new start one day
                        // before or on the old end pushes the end to the day after the start.
                        // Otherwise an end pick takes the last selected date.
                        if ((isStartDate && DateUtil.daysBetween(_startDateCal, _endDateCal) <= _minDaysBetween) ||
                            (!isStartDate && selectedDateCount == 1)) { // Only one date selected: end date falls back to the minimum stay
                            _endDateCal = DateUtil.addDays(_startDateCal, _minDaysBetween);
                        }else if(!isStartDate){
                            _endDateCal = DateUtil.newCalendar(selectedDates.get(selectedDateCount - 1));
                        }
                        _datePickerListener.onDatesPicked(_startDateCal, _endDateCal);
                    }
                    hideDatePickerDialog();
                    // After a start date is accepted, the end picker opens 100 ms later. By then
                    // onDismiss has cleared _dialog and re-enabled the start view.
                    if(isStartDate) {
                        postShowDatePickerDialog();
                    }
                }
            });

            _dialog.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideDatePickerDialog();
                }
            });

            // The selectable range runs from today to one year later. Hotel start dates stop one
            // month earlier. End dates begin _minDaysBetween days after today.
            final Calendar minSelectableDate = DateUtil.today();
            final Calendar maxSelectableDate = DateUtil.nextYear(minSelectableDate);
            if(isStartDate) {
                if(_searchType == SearchType.HOTEL) {
                    maxSelectableDate.add(Calendar.MONTH, -1); // Hotel start dates end one month earlier
                }
            } else {
                minSelectableDate.add(Calendar.DAY_OF_YEAR, _minDaysBetween);
            }
            // The displayed range ends one day past the last selectable date. For an end pick, the
            // display also starts _minDaysBetween days earlier.
            Calendar displayMinDate = DateUtil.newCalendar(minSelectableDate);
            Calendar displayMaxDate = DateUtil.nextDay(maxSelectableDate);
            if(!isStartDate) {
                // Still display dates earlier than the minimum selectable end date, so the start date stays visible
                displayMinDate.add(Calendar.DAY_OF_YEAR, -_minDaysBetween);
            }

            // A stored start date outside the selectable range, or before the displayed one when
            // picking the end, is moved to the earliest displayed day.
            if((isStartDate && !DateUtil.isBetweenDates(_startDateCal.getTime(), minSelectableDate, maxSelectableDate, true, true))
                    || _startDateCal.before(displayMinDate)) {
                _startDateCal = DateUtil.newCalendar(displayMinDate);
            }

            // An end outside the selectable range is replaced by start plus _minDaysBetween.
            if(!DateUtil.isBetweenDates(_endDateCal.getTime(), minSelectableDate, maxSelectableDate, true, true)) {
                _endDateCal = DateUtil.addDays(_startDateCal, _minDaysBetween);
            }

            // A start pick preselects only the start. An end pick also preselects the end unless
            // it falls on the same day as the start.
            final List<Date> initialSelection = new ArrayList<>();
            initialSelection.add(_startDateCal.getTime());
            if(!isStartDate && !DateUtil.isSameDay(_startDateCal, _endDateCal)) {
                initialSelection.add(_endDateCal.getTime());
            }

            calendarView.setDecorators(Collections.<CalendarCellDecorator>singletonList(new ArabicNumbersCellDecorator()));
            calendarView.init(displayMinDate.getTime(), displayMaxDate.getTime())
                    .inMode(isStartDate ? CalendarPickerView.SelectionMode.SINGLE : CalendarPickerView.SelectionMode.RANGE)
                    .withSelectedDates(initialSelection);
            calendarView.setOnInvalidDateSelectedListener(null);
            // Returning true consumes every cell click, so the calendar's own selection never
            // runs. Clicks outside the selectable range are ignored.
            calendarView.setCellClickInterceptor(new CalendarPickerView.CellClickInterceptor() {
                //clears currently selected dates, selects the start date, and selects the new date iff it is different from the start date
                @Override
                public boolean onCellClicked(Date newDate) {
                    if (DateUtil.isBetweenDates(newDate, minSelectableDate, maxSelectableDate, true, true)) {
                        if(isStartDate) {
                            calendarView.selectDate(newDate);
                        } else {
                            // For example, with a minimum of 2 and a start on the 10th, clicking
                            // the 11th gives a difference of 1 and is ignored. Clicking the 13th
                            // clears the selection, reselects the 10th and adds the 13th as the
                            // range end. A negative minimum makes every end click ignored.
                            int difference = DateUtil.daysBetween(_startDateCal, DateUtil.newCalendar(newDate));
                            newDate = (_minDaysBetween < 0 || difference < _minDaysBetween) ? null : newDate;
                            if(newDate != null) {
                                clearSelection(calendarView);
                                calendarView.selectDate(_startDateCal.getTime());
                                if (!DateUtil.isSameDay(_startDateCal, DateUtil.newCalendar(newDate))) {
                                    calendarView.selectDate(newDate);
                                }
                            }
                        }
                    }
                    return true;
                }
            });

            _dialog.show();
        }
    }



    /**
     * Dismissing triggers onDismiss, which re-enables the launcher and clears _dialog.
     */
    private void hideDatePickerDialog() {
        if(_dialog != null) {
            _dialog.dismiss();
        }
    }

    private void postShowDatePickerDialog() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                showDatePickerDialog(false);
            }
        }, 100);
    }

    /**
     * Passes each currently selected date back to selectDate. The interceptor calls this before
     * reselecting the start.
     */
    private void clearSelection(CalendarPickerView calendarPickerView) {
        for(Date oldDate : calendarPickerView.getSelectedDates()) {
            calendarPickerView.selectDate(oldDate);
        }
    }

    /**
     * Writes each cell's day number with Locale.US formatting, so the digits are 0–9 whatever the
     * device locale.
     */
    private class ArabicNumbersCellDecorator implements CalendarCellDecorator {

        @Override
        public void decorate(CalendarCellView calendarCellView, Date date) {
            Calendar calendar = DateUtil.newCalendar(date);
            calendarCellView.getDayOfMonthTextView().setText(String.format(Locale.US, "%d", calendar.get(Calendar.DAY_OF_MONTH)));
        }
    }
}
