/*
 * A TextView that adds cached typefaces, RTL-aware text direction, manual tinting of compound
 * drawables below Lollipop, and optional shrinking of the text to fit. When fit_size is on,
 * setText, width changes and font changes call adjustTextSize. It resets to the preferred size and
 * walks down one pixel at a time until one line of text fits the content box, stopping at the
 * minimum. A private TextPaint copy with the same typeface does the measuring. The content box in
 * _availableSpaceRect is computed on a width change, or on demand in fit when still empty.
 */
package com.taldero.m.lib.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.taldero.m.lib.R;
import com.taldero.m.lib.ui.fonts.TalderoFonts;
import com.taldero.m.lib.ui.fonts.TypefaceCache;

public class TalderoFontTextView extends TextView {

    protected static final String TAG = "TalderoFontTextView";
    /**
     * Content area of the view; left and top stay 0, so right and bottom hold its width and
     * height.
     */
    private final RectF _availableSpaceRect = new RectF();
    private final RectF _textRect = new RectF();
    /**
     * Default false also covers setText calls from the superclass constructor, which run before
     * this initializer.
     */
    private boolean _fitSize = false;
    private final TextPaint _paint;
    private int _minTextSize;
    private int _preferredTextSize;

    public TalderoFontTextView(Context context) {
        this(context, null);
    }

    public TalderoFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The size from XML or the style becomes the size the shrinking starts from.
        _preferredTextSize = (int) getTextSize(); // default
        // Default floor for shrinking, replaced by the min_text_size attribute when present.
        _minTextSize = getResources().getDimensionPixelSize(R.dimen.min_text_size);

        int textTint =0;

        // Measuring copy of the view's paint; setFont keeps its typeface in step with the view's.
        _paint = new TextPaint(this.getPaint());

        // In the layout editor no attributes are read, so there is no custom font, fit-size or
        // tint.
        if (isInEditMode()) {
            return;
        }

        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs,
                    R.styleable.TalderoFontTextView);

            _fitSize = a.getBoolean(R.styleable.TalderoFontTextView_fit_size,
                    false);

            _minTextSize = a.getDimensionPixelSize(R.styleable.TalderoFontTextView_min_text_size, _minTextSize);

            if (a.hasValue(R.styleable.TalderoFontTextView_font_name)) {
                final String font = a.getString(R.styleable.TalderoFontTextView_font_name);
                setFont(font);
            } else {
                final int family = a.getInt(R.styleable.TalderoFontTextView_font_family, TalderoFonts.FontFamily.NORMAL);
                final int weight = a.getInt(R.styleable.TalderoFontTextView_font_weight, TalderoFonts.FontWeight.REGULAR);

                setFont(family, weight);
            }
            a.recycle();

            final TypedArray b =
                    context.obtainStyledAttributes(attrs, new int[]{
                            android.R.attr.tint
                    });

            // A color of 0 counts as no tint, so a fully transparent tint is ignored.
            textTint = b.getColor(0, 0);
            b.recycle();
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            // Text direction for RTL languages
            if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                setTextDirection(TEXT_DIRECTION_RTL);

                // Unlike the button, this reads the relative drawables, clears the absolute ones
                // and re-sets the same drawables into the relative slots.
                if(Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1)
                {
                    final Drawable [] compoundDrawables = getCompoundDrawablesRelative();

                    setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0, 0 );
                    setCompoundDrawablesRelativeWithIntrinsicBounds(compoundDrawables[0],
                            compoundDrawables[1],
                            compoundDrawables[2],
                            compoundDrawables[3]);
                }

            } else {
                setTextDirection(TEXT_DIRECTION_LTR);
            }
        }

        if(textTint != 0){
            // Drawables are wrapped and tinted by hand only below Lollipop.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                Drawable[] compoundDrawables;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    compoundDrawables = getCompoundDrawablesRelative();
                } else {
                    compoundDrawables = getCompoundDrawables();
                }
                for (int i = 0, n = compoundDrawables.length; i < n; i++) {
                    if (compoundDrawables[i] != null) {
                        Drawable drawable = compoundDrawables[i];
                        drawable = DrawableCompat.wrap(drawable);
                        DrawableCompat.setTint(drawable, textTint);
                        compoundDrawables[i] = drawable;
                    }
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    setCompoundDrawablesRelativeWithIntrinsicBounds(compoundDrawables[0],
                            compoundDrawables[1],
                            compoundDrawables[2],
                            compoundDrawables[3]);
                } else {
                    setCompoundDrawablesWithIntrinsicBounds(compoundDrawables[0],
                            compoundDrawables[1],
                            compoundDrawables[2],
                            compoundDrawables[3]);
                }
            }
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The size is adjusted before super.setText, so the new text is drawn at its fitted size.
        if (_fitSize) adjustTextSize(text != null ? text.toString() : null);

        super.setText(text, type);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only width changes trigger a refit; a change in height alone leaves the size as it was.
        if (w != oldw && _fitSize) {
            calculateAvailableSpaceRect();
            adjustTextSize(getText().toString());
        }
    }

    private void calculateAvailableSpaceRect() {
        // Heights and widths exclude compound padding, so space taken by compound drawables is not
        // available to the text.
        _availableSpaceRect.bottom =
                getHeight() - getCompoundPaddingBottom() - getCompoundPaddingTop();
        _availableSpaceRect.right =
                getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
    }

    public void setFont(int family,int weight){
       final Typeface typeface = TypefaceCache.get(this.getContext(), family, weight);

       setTypeface(typeface);
       _paint.setTypeface(typeface);

        if (_fitSize) {
            adjustTextSize(getText().toString());
        }
    }

    public void setFont(String name){
        final Typeface typeface = TypefaceCache.get(this.getContext(), name);

        setTypeface(typeface);
        _paint.setTypeface(typeface);

        if (_fitSize) {
            adjustTextSize(getText().toString());
        }
    }

    /**
     * Does not resize right away; the next setText, width change or font change applies it.
     */
    public void setFitSize(boolean fitSize) {
        this._fitSize = fitSize;
    }

    /**
     * Set the preferred text size and apply it to the view.
     *
     * @param pixelSize the preferred size in pixels.
     */
    public void setPreferredTextSize(int pixelSize) {
        // Updates both the starting point for fitting and the size currently shown.
        _preferredTextSize = pixelSize;
        setTextSize(TypedValue.COMPLEX_UNIT_PX, pixelSize);
    }

    /**
     * Resize the text so that it fits in the available space
     *
     * @param text   the text to check against
     */
    private void adjustTextSize(String text) {
        // Do not resize if there is no text, the view does not have dimensions or _preferredTextSize is already _minTextSize
        if (text != null && !text.isEmpty() && !_availableSpaceRect.isEmpty() && _preferredTextSize != _minTextSize) {
            // Start from the preferred size before the search
            setTextSize(TypedValue.COMPLEX_UNIT_PX, _preferredTextSize);

            // For example, with preferred 20 and minimum 10, if 20 and 19 are too wide but 18
            // fits, the search returns 18 and the view is set to 18.
            int newTextSize = textSizeSearch(text);
            if (newTextSize != _preferredTextSize) {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize);
            }
        }
    }

    /**
     * Linear search downwards from the preferred size to find the biggest size that fits
     */
    private int textSizeSearch(String text) {
        // Starts one above because the loop decrements before testing, so the first size tested is
        // the preferred one; if nothing larger fits, it returns _minTextSize whether or not that
        // fits.
        int size = _preferredTextSize+1;
        boolean fit = false;

        while (size > _minTextSize && !fit) {
            --size;
            fit = fit(text, size);
        }

        return size;
    }

    /**
     * Measure if the text with a certain size fits in the available space
     *
     * @return true if the text fits in the view
     */
    private boolean fit(String text, int size) {
        // Covers a call that comes before any width change has filled the rect.
        if (_availableSpaceRect.isEmpty()) {
           calculateAvailableSpaceRect();
        }

        _paint.setTextSize(size);
        // Height is one line's font spacing and width is the whole text on one line, so wrapping
        // is never considered.
        _textRect.bottom = _paint.getFontSpacing();
        _textRect.right = _paint.measureText(text);
        // Moving to the origin aligns the text box with the available space, whose left and top
        // are 0; a text exactly as wide as the space counts as fitting.
        _textRect.offsetTo(0,0);

        return _availableSpaceRect.contains(_textRect);
    }

    /**
     * On API 16 and below this does nothing.
     */
    public void forceLTR()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            setTextDirection(TEXT_DIRECTION_LTR);
        }
    }
}
