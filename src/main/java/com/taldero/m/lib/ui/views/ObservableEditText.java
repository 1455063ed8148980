/*
 * An EditText whose Done key hides the keyboard and whose back key drops focus, and which keeps
 * one registered TextWatcher from hearing text set by code: state restore and updateView both
 * detach it around setText.
 */
package com.taldero.m.lib.ui.views;

import android.content.Context;
import android.os.Parcelable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.taldero.m.lib.utils.ViewUtil;

public class ObservableEditText extends EditText {
    private TextWatcher _textWacther;
    public ObservableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImeOptions(EditorInfo.IME_ACTION_DONE);
        setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    ViewUtil.hideKeyboard(v, true);
                }
                // Returning false lets the default Done handling still run.
                return false;
            }
        });
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Restored text would otherwise reach the watcher as if the user had typed it.
        removeTextChangedListener(_textWacther);
        super.onRestoreInstanceState(state);
        addTextChangedListener(_textWacther);
    }

    public void setTextWacther(TextWatcher textWacther) {
        // Only the latest watcher is kept; an earlier one stays attached but is no longer detached
        // around restores or updates.
        _textWacther = textWacther;
        addTextChangedListener(textWacther);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (isFocused()) {
                this.clearFocus();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public void updateView(String text) {
        // Null or unchanged text is skipped, leaving the cursor and watcher alone.
        if (text != null && !text.equals(getText().toString())) {
            removeTextChangedListener(_textWacther);
            setText(text);
            addTextChangedListener(_textWacther);
        }
    }
}
