/*
 * A LoadingView that owns an ImageView child and loads a URL into it through ImageManager. The
 * fallback drawable comes from the fallback_drawable attribute, or no_photo when the attribute is
 * absent. loadImage calls onLoadStarted before the request and onLoadFinished(true) when the
 * listener's onCompleted fires, and showLoading toggles the inherited progress bar. Detaching the
 * view clears any pending Glide work for the image.
 */
package com.taldero.m.lib.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.taldero.m.lib.R;
import com.taldero.m.lib.utils.ImageManager;
import com.taldero.m.lib.utils.ViewUtil;

public class LoadingImageView extends LoadingView
{
    private final ImageView _imageView;
    private final Drawable _fallbackImage;

    public LoadingImageView(Context context, AttributeSet attrs) {

        super(context, attrs);

        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.LoadingImageView, 0, 0);
        if (a.hasValue(R.styleable.LoadingImageView_fallback_drawable)) {
            _fallbackImage = a.getDrawable(
                    R.styleable.LoadingImageView_fallback_drawable);
        } else {
            _fallbackImage = ContextCompat.getDrawable(getContext(), R.drawable.no_photo);
        }
        a.recycle();

        // Create children.
        _imageView = new ImageView(context, attrs);

        addView(_imageView);
        // The layout editor preview shows the fallback instead of loading anything.
        if (isInEditMode()) {
            _imageView.setImageDrawable(_fallbackImage);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clean up pending image loads, through the application's Glide, which also serves once
        // the activity is destroyed
        Glide.with(getContext().getApplicationContext()).clear(_imageView);
        super.onDetachedFromWindow();
    }

    @Override
    protected void showLoading(boolean isLoading) {
        ViewUtil.setVisible(_progressBar, isLoading);
    }

    public void loadImage(String url) {

        onLoadStarted();

        ImageManager.loadImage(getContext(), url, _imageView, _fallbackImage,
                new ImageManager.ImageLoadListener.EmptyImageLoadListener() {

                    @Override
                    public void onCompleted() {
                        // Only onCompleted is overridden; the other callbacks keep the empty
                        // listener's behaviour, and this one always reports true.
                        onLoadFinished(true);
                    }
                });
    }
}
