/*
 * An edit text that shows a clear icon at its end edge while it has focus and holds text, and
 * empties itself when a touch lifts inside that end padding. The compound drawables present at
 * construction are captured once: hiding the icon restores them, and showing it swaps the end slot
 * for the clear icon. Focus changes and text changes both re-evaluate the icon, and losing focus
 * also hides the keyboard. Layout direction is read once in the constructor and decides which
 * padding side counts as the tap zone.
 */
package com.taldero.m.lib.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.taldero.m.lib.R;
import com.taldero.m.lib.utils.IResourcesUtil;
import com.taldero.m.lib.utils.ViewUtil;

public class ClearableObservableEditText extends ObservableEditText
{
    private OnClearListener _onClearListener;
    private Drawable _clearDrawable;
    /**
     * Captured in start, top, end, bottom order on API 17 and up, otherwise left, top, right,
     * bottom; slot 2 is the one the clear icon replaces.
     */
    private final Drawable[] _drawables;
    private final boolean _RTL;

    public ClearableObservableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        // On API 16 and below the layout direction is not read, so the view always behaves as
        // left-to-right.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            this._RTL = false;
        } else {
            _RTL = getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            setTextDirection(_RTL ? TEXT_DIRECTION_RTL : TEXT_DIRECTION_LTR);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            _drawables = getCompoundDrawablesRelative();
        } else {
            _drawables = getCompoundDrawables();
        }

        if (attrs != null) {
            final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ClearableObservableEditText, 0, 0);
            _clearDrawable = a.getDrawable( R.styleable.ClearableObservableEditText_clear_drawable);
            a.recycle();
        }

        // Reached when attrs is null or the clear_drawable attribute is absent.
        if (_clearDrawable == null) {
            _clearDrawable = IResourcesUtil.getDrawable(context,R.drawable.ic_close_blue);
        }

        // Tints the icon with the default hint color so it matches the hint text.
        _clearDrawable.setColorFilter(getHintTextColors().getDefaultColor(), PorterDuff.Mode.SRC_ATOP);

        // In the layout editor the icon is shown permanently and the constructor returns before
        // any listener is attached.
        if(isInEditMode()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, _clearDrawable, null);
            } else {
                setCompoundDrawablesWithIntrinsicBounds(null, null, _clearDrawable, null);
            }

            return;
        }

        this.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                updateClearButtonState();
                if(!hasFocus) {
                    ViewUtil.hideKeyboard(ClearableObservableEditText.this, false);
                }
            }
        });

        _onClearListener = new OnClearListener() {
            public void onClear() {
                setText("");
            }
        };
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger lifting inside the zone clears the text; down and move events still go
        // to the superclass, and the lift event is consumed.
        if (event.getAction() == MotionEvent.ACTION_UP && touchOnClearPosition(event.getX())) {
            _onClearListener.onClear();
            return true;
        }

        return super.onTouchEvent(event);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // This also runs from the superclass constructor when it sets the initial text, before
        // _drawables is assigned, which is why the show and hide methods return early on a null
        // array.
        updateClearButtonState();
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

    /**
     * For example, in LTR with a width of 400 and a total right padding of 60, a tap at x 350
     * clears the text while one at x 300 is passed on.
     */
    private boolean touchOnClearPosition(float eventX) {
        // The tap zone is the end padding: the left padding in RTL, the right one otherwise, and
        // only while the icon is shown.
        return isFocused() && getText().length() > 0
                && ((_RTL && eventX < getTotalPaddingLeft()) || (!_RTL && eventX > getWidth() - getTotalPaddingRight()));
    }

    private void hideClearButton() {
        if (_drawables == null) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            setCompoundDrawablesRelativeWithIntrinsicBounds(_drawables[0], _drawables[1], _drawables[2], _drawables[3]);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(_drawables[0], _drawables[1], _drawables[2], _drawables[3]);
        }
    }

    private void showClearButton() {
        if (_drawables == null) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            setCompoundDrawablesRelativeWithIntrinsicBounds(_drawables[0], _drawables[1], _clearDrawable, _drawables[3]);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(_drawables[0], _drawables[1], _clearDrawable, _drawables[3]);
        }
    }

    /**
     * Both conditions must hold; an empty field or an unfocused one shows the original drawables.
     */
    private void updateClearButtonState() {
        if (isFocused() && getText().length() > 0) {
            showClearButton();
        } else {
            hideClearButton();
        }
    }

    /**
     * Callback run when the clear zone is tapped; the constructor installs one that sets the text
     * to empty.
     */
    public interface OnClearListener {
        void onClear();
    }
}
