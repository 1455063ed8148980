/*
 * Wraps a PlaceAutoCompleteTextView, with a header hint, a clear button and a progress spinner
 * from the subclass layout, into a place picker. XML attributes style the text field and its
 * dropdown. Typing reports either no place or a provisional Place holding the typed text, and
 * picking a dropdown item reports that item's Place, each through PlaceAutoCompleteListener.
 * setLoading shows the spinner while filtering runs, and onFilterComplete turns it off again.
 * Child view state is kept inside this view's SavedState rather than the shared container.
 */
package com.taldero.m.lib.ui.views.interfaces;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldero.generic.model.Place;
import com.taldero.generic.model.SearchType;
import com.taldero.m.lib.R;
import com.taldero.m.lib.ui.views.PlaceAutoCompleteTextView;
import com.taldero.m.lib.ui.views.adapters.IPlaceAutoCompleteAdapter;
import com.taldero.m.lib.utils.PixelUtil;
import com.taldero.m.lib.utils.SavedState;
import com.taldero.m.lib.utils.ViewUtil;

/**
 * The interface for implementing any view which has the functionality
 * of auto-complete place chooser
 *
 */
public abstract class IPlaceAutoCompleteView extends RelativeLayout implements PlaceAutoCompleteTextView.OnFilterCompleteListener {

    /**
     * Receives null when the typed text isn't enough to filter, a Place with geo id 0 while
     * typing, and the chosen Place on item click.
     */
    public interface PlaceAutoCompleteListener {
        void onPlaceChanged(Place place);
    }

    static final String TAG = "IPlaceAutoCompleteView";

    protected PlaceAutoCompleteTextView _autoCompleteTextView;
    protected TextView place_hint;
    /**
     * Optional in subclass layouts; setLoading checks it for null.
     */
    protected ImageButton btnClear;
    protected ProgressBar _loading;

    protected abstract int getViewResource();

    protected abstract void findViewsById();

    private PlaceAutoCompleteListener _listener;

    public IPlaceAutoCompleteView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, getViewResource(), this);

        // Called before the attributes are applied and before the edit-mode check, because the
        // styling below needs the views.
        findViewsById();

        if (attrs != null) {
            // Every attribute falls back to 0, and 0 is then treated as unset, so a colour value
            // of 0 is never applied.
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.IPlaceAutoCompleteView, 0, 0);

            int backgroundId = a.getResourceId(R.styleable.IPlaceAutoCompleteView_background, 0);
            final int hintId = a.getResourceId(R.styleable.IPlaceAutoCompleteView_hint, 0);
            final int headerHintId = a.getResourceId(R.styleable.IPlaceAutoCompleteView_header_hint, 0);
            final int dropdownVerticalOffset = a.getDimensionPixelSize(R.styleable.IPlaceAutoCompleteView_dropdown_vertical_offset, 0);
            final int dropdownWidth = a.getDimensionPixelSize(R.styleable.IPlaceAutoCompleteView_dropdown_width, 0);

            final int textSize = a.getDimensionPixelSize(R.styleable.IPlaceAutoCompleteView_text_size, 0);
            final int textColor = a.getColor(R.styleable.IPlaceAutoCompleteView_text_color, 0);

            a.recycle();

            if (backgroundId != 0) {
                _autoCompleteTextView.setBackgroundResource(backgroundId);
            }
            if (hintId != 0) {
                _autoCompleteTextView.setHintResource(hintId);
            }
            if (headerHintId != 0) {
                place_hint.setText(headerHintId);
            }

            // On devices before Lollipop the dropdown is pulled up by 8dp, unless an offset
            // attribute is given.
            int verticalOffset = 0;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                verticalOffset = PixelUtil.dpToPx(context, -8);
            }
            _autoCompleteTextView.setDropDownVerticalOffset(dropdownVerticalOffset != 0 ? dropdownVerticalOffset : verticalOffset);

            if (dropdownWidth != 0) {
                _autoCompleteTextView.setDropDownWidth(dropdownWidth);
            }

            if (textSize != 0) {
                // getDimensionPixelSize already returns pixels, so the size is applied in px
                // units.
                _autoCompleteTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }

            if (textColor != 0) {
                _autoCompleteTextView.setTextColor(textColor);
            }
        }

        if (isInEditMode()) {
            return;
        }

        _autoCompleteTextView.setOnFilterCompleteListener(this);
        _autoCompleteTextView.setTextWacther(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Skips text changes made by choosing a dropdown item; the item click listener
                // reports those.
                if (!_autoCompleteTextView.isPerformingCompletion()) {
                    Place place = null;
                    // When realEnoughToFilter is true the spinner starts and a provisional Place
                    // with the typed text and geo id 0 is sent; otherwise the listener gets null.
                    if (_autoCompleteTextView.realEnoughToFilter()) {
                        setLoading(true);

                        place = new Place();

                        place.setGeoName(s.toString());
                        place.setGeoId(0);
                    }
                    if (_listener != null) {
                        _listener.onPlaceChanged(place);
                    }
                }
            }
        });

        _autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, View view, int itemIndex, long id) {
                // Hides the keyboard before reporting the chosen Place.
                ViewUtil.hideKeyboard(_autoCompleteTextView, true);

                Place place = (Place) adapterView.getItemAtPosition(itemIndex);
                if (_listener != null) {
                    _listener.onPlaceChanged(place);
                }
            }
        });

        // The container takes focus before its descendants, so focus does not go straight into the
        // text field.
        setFocusable(true);
        setFocusableInTouchMode(true);
        setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);

        setLoading(false);
    }

    /**
     * Freezes only this view; its children's state goes into the SavedState built below.
     */
    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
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

    /**
     * Expects the SavedState built by onSaveInstanceState and hands the children their saved state
     * back.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        Parcelable superState;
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
    public void onFilterComplete(int count) {
        // Hides the spinner and sets the clear button and the text view's loading state back.
        setLoading(false);
    }

    public void setListener(PlaceAutoCompleteListener l) {
        _listener = l;
    }

    public void setAdapter(IPlaceAutoCompleteAdapter adapter) {
        _autoCompleteTextView.setAutoCompleteAdapter(adapter);
    }

    public void setSearchType(SearchType searchType) {
        _autoCompleteTextView.setSearchType(searchType);
    }

    /**
     * Delegated to the text view; the value is the field's filtering threshold.
     */
    public int getThreshold() {
        return _autoCompleteTextView.getThreshold();
    }

    /**
     * While loading, the clear button is hidden; when loading ends with empty text, the button's
     * visibility is left as it was.
     */
    public void setLoading(boolean loading) {
        ViewUtil.setVisible(_loading, loading);
        _autoCompleteTextView.setLoading(loading);
        if (btnClear != null) {
            if (loading) {
                btnClear.setVisibility(View.GONE);
            } else {
                // Only show clear button if necessary
                if (!_autoCompleteTextView.getText().toString().isEmpty()) {
                    InputMethodManager ims = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // From API 28 the clear button needs the input method to accept text and be in
                    // fullscreen mode; below that, accepting text is enough.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                    {
                        if (ims.isAcceptingText() && ims.isFullscreenMode())
                            btnClear.setVisibility(View.VISIBLE);
                        else
                            btnClear.setVisibility(View.GONE);
                    }
                    else
                    {
                        if (ims.isAcceptingText())
                            btnClear.setVisibility(View.VISIBLE);
                        else
                            btnClear.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Delegated to the text field's own updateView.
     */
    public void updateView(String name) {
        _autoCompleteTextView.updateView(name);
    }
}
