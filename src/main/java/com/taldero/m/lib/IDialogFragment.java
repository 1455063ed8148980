/*
 * Base dialog fragment that builds its content through subclass hooks and can size itself and sit
 * next to an anchor view. onCreate applies the style and theme, and onCreateView inflates the
 * layout before calling findViewsById and then init. onStart hides the root, calls updateViews
 * and, 150 ms later, sizes and positions the window before showing the root again. setAnchorView
 * and setDialogFragmentListener take effect if called before that delayed step and before
 * dismissal. Pending delayed work is removed in onDestroy.
 */
package com.taldero.m.lib;

import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.IntDef;
import androidx.fragment.app.DialogFragment;

import com.taldero.m.lib.utils.ViewUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class IDialogFragment extends DialogFragment {

    // ===============
    // LISTENER
    // ===============

    public interface DialogFragmentListener {
        /**
         * Receives the tag the fragment was shown with.
         */
        void onDismiss(String fragmentTag);
    }


    // ===============
    // ATTRIBUTES
    // ===============

    protected View _rootView = null;

    /**
     * Notified from onDismiss; stays null unless a caller registers one.
     */
    protected DialogFragmentListener _listener = null;

    /**
     * Only when true are getDialogWidth and getDialogHeight applied to the window; otherwise its
     * size is left unchanged.
     */
    protected boolean _resize = false;

    // anchor to display the dialog next to a view
    private View _anchorView = null;
    /**
     * Gravity and gaps default to top-start with no offset, and apply only when an anchor view is
     * set.
     */
    private int _vGravity = Gravity.TOP;
    private int _hGravity = Gravity.START;
    private int _vGap = 0;
    private int _hGap = 0;

    /**
     * Runs the delayed sizing on the main thread; its pending callbacks are cleared in onDestroy.
     */
    private final Handler _handler = new Handler(Looper.getMainLooper());


    // ================
    // LIFECYCLE
    // ================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run in onCreate, before the dialog is created, for the style and theme to
        // apply.
        setStyle(getStyle(), getThemeResource());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is stored before the hooks run, so findViewsById and init can look
        // views up from it.
        _rootView = inflater.inflate(getLayoutResource(), container);
        findViewsById();
        init();
        return _rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Hidden first so the dialog is not seen at its default size and place before the delayed
        // sizing and positioning run.
        ViewUtil.setInvisible(_rootView);

        updateViews();

        // size, position and show the views after a short delay
        _handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setupSizeAndPosition();
                ViewUtil.setVisible(_rootView, true);
            }
        }, 150);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending sizing runnable so it cannot run after destruction, when getDialog()
        // may no longer return a dialog.
        _handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        onDismiss(getDialog());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener is told before the superclass handles dismissal.
        if (_listener != null) _listener.onDismiss(getTag());
        super.onDismiss(dialog);
    }


    // ================
    // SETUP
    // ================

    public void setDialogFragmentListener(DialogFragmentListener listener) {
        _listener = listener;
    }

    /**
     * Expects getDialog() to return a dialog; it is called only from the runnable posted in
     * onStart.
     */
    private void setupSizeAndPosition() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        if (_resize) {
            // sizing: width, then height (wrapped if taller than the screen)
            layoutParams.width = getDialogWidth();
            int height = getDialogHeight();
            // A requested height taller than the screen falls back to WRAP_CONTENT. For example,
            // 2000 on a 1800 px screen wraps instead.
            layoutParams.height = (height > ViewUtil.getScreenSize().y ? WindowManager.LayoutParams.WRAP_CONTENT : height);
        }

        if (_anchorView != null) {
            // positioning: top + left to match anchor's
            int[] anchorPos = ViewUtil.getLocationOnScreen(_anchorView);
            int anchorX = anchorPos[0];
            int anchorY = anchorPos[1];
            int anchorWidth = _anchorView.getWidth();
            int anchorHeight = _anchorView.getHeight();

            // get screen dimension
            Point screenSize = ViewUtil.getScreenSize();
            int screenWidth = screenSize.x;
            int screenHeight = screenSize.y;

            // Window x and y are offsets measured from the edges that this gravity names.
            layoutParams.gravity = _hGravity | _vGravity;

            // coordinates are calculated w.r.t. the gravity edges
            if (_hGravity == Gravity.START) {
                // START aligns the dialog's left edge with the anchor's: an anchor at x=100 with
                // hGap 10 gives x=110.
                layoutParams.x = anchorX + _hGap;
            } else {
                // Any other horizontal gravity measures from the right edge, aligning right edges:
                // screen 1080, anchor x=100 and width 200, and hGap 10 give 1080-100-200+10=790.
                layoutParams.x = screenWidth - anchorX - anchorWidth + _hGap;
            }

            // TOP aligns the dialog's top with the anchor's top plus vGap; any other value
            // measures from the bottom edge, aligning the bottoms.
            if (_vGravity == Gravity.TOP) {
                layoutParams.y = anchorY + _vGap;
            } else {
                layoutParams.y = screenHeight - anchorY - anchorHeight + _vGap;
            }
        }

        window.setAttributes(layoutParams);
    }

    /**
     * Gravity values are compared with Gravity.START and Gravity.TOP, so any other value selects
     * the opposite edge.
     */
    public void setAnchorView(View anchorView, int vGravity, int hGravity, int vGap, int hGap) {
        _anchorView = anchorView;
        _vGravity = vGravity;
        _hGravity = hGravity;
        _vGap = vGap;
        _hGap = hGap;
    }


    // ==========================
    // CONFIGURATION
    // ==========================

    protected int getStyle() {
        // Passed to setStyle in onCreate; a subclass may return STYLE_NORMAL, STYLE_NO_TITLE,
        // STYLE_NO_FRAME or STYLE_NO_INPUT.
        return DialogFragment.STYLE_NO_FRAME;
    }

    /**
     * Used only when _resize is true; the default keeps the width wrapped.
     */
    protected int getDialogWidth() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Used only when _resize is true; a value taller than the screen falls back to wrapping.
     */
    protected int getDialogHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }


    // ==========================
    // IBASE
    // ==========================

    protected abstract int getThemeResource();

    protected abstract int getLayoutResource();

    /**
     * Called right after inflation, before init, so init can use the views found here.
     */
    protected abstract void findViewsById();

    protected abstract void init();

    /**
     * Called on every start, before the delayed sizing, so content changes are in place when the
     * size is computed.
     */
    protected abstract void updateViews();


    // ================
    // NESTED CLASSES
    // ================

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({DialogFragment.STYLE_NORMAL, DialogFragment.STYLE_NO_TITLE, DialogFragment.STYLE_NO_FRAME, DialogFragment.STYLE_NO_INPUT})
    private @interface DialogStyle {
    }
}
