/*
 * Edits one occupancy entry through an adult-count picker, a child-count picker and a children-age
 * panel supplied by the subclass layout. Picker and age-panel changes are forwarded to an
 * OccupancyListener, tagged with this view's index from XML. setOccupancyLimits picks hotel or
 * flight caps, and updateView then applies them to the pickers and the age panel from an Occupancy
 * model, so the limits must be set first. Child view state is saved into a private SparseArray
 * inside SavedState rather than the shared container.
 */
package com.taldero.m.lib.ui.views.interfaces;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;

import com.taldero.flights.model.FlightOccupancy;
import com.taldero.generic.model.Occupancy;
import com.taldero.hotel.model.HotelOccupancy;
import com.taldero.m.lib.R;
import com.taldero.m.lib.utils.SavedState;
import com.taldero.m.lib.utils.ViewUtil;

import java.util.ArrayList;

/**
 * The interface class for implementing the view which supports setting
 * occupancy for hotel and flight.
 *
 */
public abstract class IOccupancyView extends LinearLayout implements IChildrenAgePanelView.ChildrenAgeListener {

    /**
     * Selects which model constants setOccupancyLimits copies and whether the adult and child caps
     * depend on each other.
     */
    public enum OccupancyType {HOTEL, FLIGHT}

    /**
     * Every call carries the view's XML index first, so one listener can serve several occupancy
     * views.
     */
    public interface OccupancyListener {
        void onAdultsCountChanged(int index, int value);

        void onChildrenCountChanged(int index, int value);

        void onChildAgeChanged(int occupancyIndex, int childIndex, int age);
    }

    /**
     * Read from the index XML attribute; it stays -1 when the attribute is absent.
     */
    protected int _index = -1;
    protected IValuePickerView _adultCountPicker;
    protected IValuePickerView _childCountPicker;

    protected IChildrenAgePanelView _childrenAgePanel;

    // for storing the various max values, using a default of 0
    private int _maxAdults = 0;
    private int _maxChildren = 0;
    /**
     * Lowest child age offered, lowered by one when a baby may be added (see getMinChildAge).
     */
    private int _minChildAgeDefault = 0;
    private int _maxChildAge = 0;

    private OccupancyListener _listener;
    /**
     * Set by setOccupancyLimits(); it picks the adult and child caps of this instance.
     */
    private OccupancyType _type = OccupancyType.HOTEL;

    protected abstract int getViewResource();

    protected abstract void findViewsById();

    /**
     * Hook run after the base class has set the age panel to VISIBLE or INVISIBLE.
     */
    protected abstract void setChildrenAgePanelVisible(boolean isVisible);

    public IOccupancyView(Context context) {
        this(context, null);
    }

    public IOccupancyView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, getViewResource(), this);

        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.IOccupancyView, 0, 0);

            _index = a.getInt(R.styleable.IOccupancyView_index, _index);

            a.recycle();
        }

        // Attributes are read before this check, but in the layout preview no views are looked up
        // and no listeners are wired.
        if (isInEditMode()) {
            return;
        }

        findViewsById();

        _adultCountPicker.setValuePickerListener(new IValuePickerView.ValuePickerListener() {
            @Override
            public void onValueChanged(int adultCount) {
                if (_listener != null) {
                    _listener.onAdultsCountChanged(_index, adultCount);
                }
            }
        });

        _childCountPicker.setValuePickerListener(new IValuePickerView.ValuePickerListener() {
            @Override
            public void onValueChanged(int childCount) {
                if (_listener != null) {
                    _listener.onChildrenCountChanged(_index, childCount);
                }
            }
        });

        // Age changes come back through onChildAgeChanged, which adds _index.
        _childrenAgePanel.setChildrenAgeListener(this);

        ViewUtil.animateLayoutChanges(_childrenAgePanel);
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        // Saves only this view under its own id, so identical child ids across several occupancy
        // views don't overwrite each other in the shared container.
        dispatchFreezeSelfOnly(container);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        dispatchThawSelfOnly(container);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);

        SparseArray childrenStates = new SparseArray();
        savedState.setChildrenStates(childrenStates);

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.saveHierarchyState(savedState.getChildrenStates());
        }

        return savedState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        Parcelable superState;
        // Expects the SavedState built by onSaveInstanceState; any other Parcelable throws
        // ClassCastException.
        SavedState mySavedState = (SavedState) state;

        superState = mySavedState.getSuperState();

        super.onRestoreInstanceState(superState);

        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            child.restoreHierarchyState(mySavedState.getChildrenStates());
        }
    }

    @Override
    public void onChildAgeChanged(int childPos, int age) {
        if (_listener != null) {
            _listener.onChildAgeChanged(_index, childPos, age);
        }
    }

    /**
     * Until this is called, _type is HOTEL but all four limits are 0.
     */
    public void setOccupancyLimits(OccupancyType type) {

        _type = type;

        switch (type) {
            case FLIGHT:
                _maxAdults = FlightOccupancy.maxAdults;
                _maxChildren = FlightOccupancy.maxChildren;
                _minChildAgeDefault = FlightOccupancy.maxBabiesAge;
                _maxChildAge = FlightOccupancy.maxChildrenAge;
                break;
            case HOTEL:
            default:
                _maxAdults = HotelOccupancy.maxAdults;
                _maxChildren = HotelOccupancy.maxChildren;
                _minChildAgeDefault = HotelOccupancy.maxBabiesAge;
                _maxChildAge = HotelOccupancy.maxChildrenAge;
        }
    }

    /**
     * Compute the min age for children
     */
    private int getMinChildAge(boolean canAddBaby) {
        // For example, a default of 2 gives 1 when canAddBaby is true and 2 otherwise.
        return canAddBaby ? (_minChildAgeDefault - 1) : _minChildAgeDefault;
    }

    /**
     * Compute the max value for adults number
     */
    private int getMaxAdult(int chilNum) {
        // For flights, children use up adult places: with a cap of 9 and 2 children the adult
        // picker stops at 7.
        if (_type == OccupancyType.FLIGHT) {
            return _maxAdults - chilNum;
        }

        return _maxAdults;
    }

    private int getMaxChildren(int adultsNum) {

        if (_type == OccupancyType.FLIGHT) {
            // For flights, children are limited both by the places left and by two per adult: with
            // a cap of 9, 2 adults give min(7, 4) = 4, and 1 adult gives min(8, 2) = 2.
            return Math.min(_maxChildren - adultsNum, adultsNum * 2);
        }

        return _maxChildren;
    }

    public void setOccupancyListener(OccupancyListener l) {
        _listener = l;
    }

    /**
     * The adult picker ranges from 1 and the child picker from 0, each capped from the other
     * count.
     */
    public void updateView(final Occupancy occupancy) {
        int adults = occupancy.getAdults();
        final int children = occupancy.getNumChildren();
        _adultCountPicker.updateView(adults, 1, getMaxAdult(children));
        _childCountPicker.updateView(children, 0, getMaxChildren(adults));

        ArrayList<Integer> items = new ArrayList<>();
        // The end is exclusive: a minimum of 2 and a maximum of 5 give the items 2, 3 and 4.
        for (int i = _minChildAgeDefault; i < _maxChildAge; i++) {
            items.add(i);
        }

        _childrenAgePanel.updateView(items, _minChildAgeDefault, _maxChildAge);

        // Calls the age panel again, this time with the model's actual ages and a minimum age that
        // depends on canAddBaby.
        onChildCountChanged(children, occupancy.getChildrenAges(), occupancy.canAddBaby());
    }

    /**
     * Changes only the picker value; the caps set by updateView stay as they were.
     */
    public void setAdultCount(int adultCount) {
        _adultCountPicker.setValue(adultCount);
    }

    public void setChildCount(int childCount, ArrayList<Integer> childrenAges, boolean canAddBaby) {
        _childCountPicker.setValue(childCount);
        onChildCountChanged(childCount, childrenAges, canAddBaby);
    }

    private void onChildCountChanged(int childCount, ArrayList<Integer> childrenAges, boolean canAddBaby) {
        _setChildrenAgePanelVisible(childCount > 0);
        updateChildrenAgePanelView(childrenAges, canAddBaby);
    }

    public void updateChildrenAgePanelView(ArrayList<Integer> childrenAges, boolean canAddBaby) {
        int minChildAge = getMinChildAge(canAddBaby);
        _childrenAgePanel.updateView(childrenAges, minChildAge, _maxChildAge);
    }

    /**
     * INVISIBLE keeps the panel's space in the layout, unlike GONE.
     */
    private void _setChildrenAgePanelVisible(boolean isVisible) {
        _childrenAgePanel.setVisibility(isVisible ? VISIBLE : INVISIBLE);
        setChildrenAgePanelVisible(isVisible);
    }
}
