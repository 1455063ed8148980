/*
 * An autocomplete field for place search whose suggestions come from an IPlaceAutoCompleteAdapter,
 * with a clear button, a hint, and a search type that decides when filtering starts. For HOTEL
 * searches, focusing an empty field filters on the empty string and opens the dropdown at once.
 * When the suggestion popup is open at save time, its items are saved with the state and put back
 * into the adapter on restore; on reattach the field refocuses after 300 ms and the focus listener
 * opens the dropdown after another 300 ms. A single registered TextWatcher is detached whenever
 * the code sets text itself.
 */
package com.taldero.m.lib.ui.views;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.taldero.generic.model.Place;
import com.taldero.generic.model.SearchType;
import com.taldero.m.lib.R;
import com.taldero.m.lib.ui.fonts.TalderoFonts;
import com.taldero.m.lib.ui.fonts.TypefaceCache;
import com.taldero.m.lib.ui.views.adapters.IPlaceAutoCompleteAdapter;
import com.taldero.m.lib.utils.ViewUtil;

public class PlaceAutoCompleteTextView extends AutoCompleteTextView {
    private static final String INSTANCE_STATE = "INSTANCE_STATE";
    private static final String OPTIONS_VISIBLE = "OPTIONS_VISIBLE";
    private static final String OPTIONS = "OPTIONS";
    private final boolean _RTL;
    private SearchType _searchType;
    /**
     * Set from saved state when the popup was open; read by onAttachedToWindow and cleared by the
     * focus listener when it schedules the dropdown.
     */
    private boolean _showListPopupWindowAfterRotation;
    private OnFilterCompleteListener _onFilterCompleteListener;
    private OnClearListener _onClearListener;
    private TextWatcher _textWacther;
    private String _hint;
    private IPlaceAutoCompleteAdapter _adapter;
    private ImageButton btnClear;
    private Runnable _focusTask;
    private Runnable _dropDownTask;

    public ImageButton getBtnClear() {
        return btnClear;
    }

    public void setBtnClear(ImageButton btnClear) {
        this.btnClear = btnClear;
        btnClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes to the clear listener, which by default empties the text.
                _onClearListener.onClear();
            }
        });
    }

    private boolean _isLoading;

    public PlaceAutoCompleteTextView(Context context) {
        this(context, null);
    }

    public PlaceAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getLayoutDirection needs API 17, so API 16 and below are treated as left to right.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            _RTL = false;
        } else {
            _RTL = getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            setTextDirection(_RTL ? View.TEXT_DIRECTION_RTL : View.TEXT_DIRECTION_LTR);
        }
        _hint = getResources().getString(R.string.city_zone);
        // The layout editor only gets the hint string; no listeners, typeface or search type are
        // set.
        if (isInEditMode()) return;
        _searchType = SearchType.HOTEL;
        _showListPopupWindowAfterRotation = false;

        setTypeface(TypefaceCache.get(context, TalderoFonts.FontName.ROBOTO_REGULAR));
        setHint(_hint);
        setImeOptions(EditorInfo.IME_ACTION_DONE);
        setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ViewUtil.hideKeyboard(v, false);
                }
                return false;
            }
        });
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setHint(_hint);
                String text = getText().toString();
                // Focus while visible either reopens the restored popup after a delay or, for an
                // empty HOTEL search, filters on the empty string and shows the dropdown.
                if (hasFocus && isShown()) {
                    if (_showListPopupWindowAfterRotation) {
                        _showListPopupWindowAfterRotation = false;
                        postDelayed(_dropDownTask = new Runnable() {
                            public void run() {
                                showDropDown();
                            }
                        }, 300);
                    } else if (text.isEmpty() && _searchType == SearchType.HOTEL) {
                        performFiltering("", 0);
                        showDropDown();
                    }

                    // Cursor goes to the end while focused and back to the start once focus is
                    // lost.
                    setSelection(text.length());
                } else {
                    setSelection(0);
                }

                updateClearButtonState();
            }
        });
        _onClearListener = new OnClearListener() {

            @Override
            public void onClear() {
                PlaceAutoCompleteTextView.this.setText("");
            }
        };
    }

    private void updateClearButtonState() {
        if (getBtnClear() != null) {
            // The button shows only while focused with text; the null check covers calls made
            // before setBtnClear.
            if (isFocused() && !getText().toString().isEmpty()) {
                getBtnClear().setVisibility(View.VISIBLE);
            } else {
                getBtnClear().setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Back drops focus before the keyboard handles it, which also hides the clear button
        // through the focus listener.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (isFocused()) {
                this.clearFocus();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        updateClearButtonState();
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }


    @Override
    public void onFilterComplete(int count) {
        // The listener hears the result count before the framework updates the popup.
        if (_onFilterCompleteListener != null) _onFilterCompleteListener.onFilterComplete(count);
        super.onFilterComplete(count);
    }

    @Override
    public boolean enoughToFilter() {
        // HOTEL filters at any length, even empty text; other types use the framework threshold,
        // which stays callable through realEnoughToFilter.
        return _searchType == SearchType.HOTEL || realEnoughToFilter();
    }

    public boolean realEnoughToFilter() {
        return super.enoughToFilter();
    }

    @Override
    public void setText(CharSequence text, boolean filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            super.setText(text, filter);
        } else {
            // Before API 17 the two-argument form is emulated: with filter false the adapter is
            // detached during setText so the change starts no filtering, then reattached.
            if (filter){
                setText(text);
            } else {
                setAdapter(null);
                setText(text);
                setAdapter(_adapter);
            }
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable(INSTANCE_STATE, super.onSaveInstanceState());
        boolean shown = isPopupShowing();
        state.putBoolean(OPTIONS_VISIBLE, shown);
        // Suggestions are copied only when the popup is open; with three items shown, a
        // three-element Place array is saved under OPTIONS.
        if (shown) {
            int count = _adapter.getCount();
            Place[] places = new Place[count];
            for (int i = 0; i < count; i++) {
                places[i] = _adapter.getItem(i);
            }
            state.putSerializable(OPTIONS, places);
        }
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable savedState) {
        Parcelable superState = savedState;
        Place[] places = null;
        // A non-Bundle state is passed to the superclass unchanged.
        if (savedState instanceof Bundle) {
            Bundle state = (Bundle) savedState;
            superState = state.getParcelable(INSTANCE_STATE);
            _showListPopupWindowAfterRotation = state.getBoolean(OPTIONS_VISIBLE, false);
            places = ((Place[]) state.getSerializable(OPTIONS));
        }


        // Watcher and adapter are detached while the superclass restores text, so the restored
        // text neither notifies the watcher nor starts filtering.
        removeTextChangedListener(_textWacther);
        setAdapter(null);
        super.onRestoreInstanceState(superState);
        addTextChangedListener(_textWacther);
        if (places != null) {
            // Saved suggestions are refilled before the adapter is reattached, ready for the
            // delayed dropdown.
            _adapter.addAll(places);
        }
        setAdapter(_adapter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (_showListPopupWindowAfterRotation) {
            // The task is stored so onDetachedFromWindow can cancel it.
            postDelayed(_focusTask = new Runnable() {
                public void run() {
                    requestFocusFromTouch();
                }
            }, 300);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // This drops this view's pending delayed focus and dropdown tasks so none runs on a
        // detached view.
        removeCallbacks(_focusTask);
        removeCallbacks(_dropDownTask);
        super.onDetachedFromWindow();
    }




    public void setOnFilterCompleteListener(OnFilterCompleteListener onFilterCompleteListener) {
        _onFilterCompleteListener = onFilterCompleteListener;
    }

    public void setSearchType(SearchType searchType) {
        _searchType = searchType;
    }

    public void setHintResource(int resId) {
        _hint = getResources().getString(resId);
        setHint(_hint);
    }

    public void setTextWacther(TextWatcher textWacther) {
        _textWacther = textWacther;
        addTextChangedListener(textWacther);
    }

    public void setAutoCompleteAdapter(IPlaceAutoCompleteAdapter adapter) {
        _adapter = adapter;
        setAdapter(adapter);
    }

    public void setLoading(boolean isLoading) {
        // While loading the clear button is hidden; afterwards it returns only if the field has
        // text. btnClear must already be set.
        _isLoading = isLoading;
        if (!isLoading) {
            if (!getText().toString().isEmpty()) btnClear.setVisibility(View.VISIBLE);
        } else {
            btnClear.setVisibility(View.GONE);
        }
    }

    public void updateView(String text) {
        if (text != null && !text.equals(getText().toString())) {
            removeTextChangedListener(_textWacther);
            // Passing filter false keeps a programmatic update from opening suggestions.
            setText(text, false);
            addTextChangedListener(_textWacther);
        }
    }


    public interface OnFilterCompleteListener {
        void onFilterComplete(int count);
    }

    public interface OnClearListener {
        void onClear();
    }
}
