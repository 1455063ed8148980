/*
 * A Button whose typeface comes from TypefaceCache, by font_name when that attribute is set,
 * otherwise by font_family and font_weight. Its text direction follows the configuration's layout
 * direction on API 17 and up. In the layout editor the constructor returns right after super, so
 * neither font nor direction is applied.
 */
package com.taldero.m.lib.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.taldero.m.lib.R;
import com.taldero.m.lib.ui.fonts.TalderoFonts;
import com.taldero.m.lib.ui.fonts.TypefaceCache;

public class TalderoFontButton extends Button {
    static final String TAG = "TalderoFontButton";

    public TalderoFontButton(Context context) {
        this(context, null);
    }

    public TalderoFontButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (isInEditMode()) {
            return;
        }

        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs,
                    R.styleable.TalderoFontButton);
            if(a.hasValue(R.styleable.TalderoFontButton_font_name)){
                final String font = a.getString(R.styleable.TalderoFontButton_font_name);
                setFont(font);
            } else {
                // Without a font name, the normal family and the bold weight are the defaults
                // passed to the typeface cache.
                final int family = a.getInt(R.styleable.TalderoFontButton_font_family,TalderoFonts.FontFamily.NORMAL);
                final int weight = a.getInt(R.styleable.TalderoFontButton_font_weight,TalderoFonts.FontWeight.BOLD);

                setFont(family, weight);
            }
            a.recycle();
        }

        // Layout direction is only available above API 16, so older devices keep the default
        // direction.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            // Text direction for RTL languages
            if (getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                setTextDirection(TEXT_DIRECTION_RTL);

                // On API 17 only, the absolute drawables (left, top, right, bottom) are cleared
                // and re-set into the relative slots, so the left drawable becomes the start one,
                // which sits on the right in RTL.
                if(Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1)
                {
                    final Drawable [] compoundDrawables = getCompoundDrawables();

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
    }

    /**
     * The name is passed unchanged to TypefaceCache; no fallback is applied here.
     */
    public void setFont(String name){
        setTypeface(TypefaceCache.get(this.getContext(), name));
    }

    /**
     * The family and weight ints are the TalderoFonts constants, looked up together in the cache.
     */
    public void setFont(int family,int weight){
        setTypeface(TypefaceCache.get(this.getContext(), family, weight));
    }
}
