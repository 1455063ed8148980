/*
 * Wraps Glide to load an image from a URL, either into an ImageView with load callbacks or into a
 * target that displays nothing. The first form reports through ImageLoadListener: onSuccess or
 * onError, each followed by onCompleted, so onCompleted runs once per finished load whatever the
 * outcome.
 */
package com.taldero.m.lib.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

/**
 * Image loader with callbacks
 */
public class ImageManager {

    /**
     * Loads the image into the view, showing the placeholder while loading and when the load
     * fails, and tells the listener of success or error, then of completion.
     */
    public static void loadImage(Context context,
                                 String imageUrl,
                                 ImageView view,
                                 Drawable placeholder,
                                 final ImageLoadListener listener)
    {
        // Glide.with ties the request to the context's lifecycle, so destroying an Activity
        // cancels the load.
        Glide.with(context)
                .load(imageUrl)
                .placeholder(placeholder)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // listener must not be null, since it is called without a check; pass
                        // EmptyImageLoadListener when no callbacks are wanted.
                        listener.onError();
                        listener.onCompleted();
                        // Returning false lets Glide carry on with its normal handling and update
                        // the target, so the listener only observes the result.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        listener.onSuccess();
                        listener.onCompleted();
                        return false;
                    }
                })
                .into(view);
    }

    public static void loadImage(Context context, String imageUrl) {
        // The target ignores the loaded drawable, so this call only fetches and decodes the image,
        // which Glide by default keeps in its caches for later loads.
        Glide.with(context)
                .load(imageUrl)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    }
                });

    }

    /**
     * Interface definition for class listeners
     */
    public interface ImageLoadListener {

        void onSuccess();

        void onError();

        void onCompleted();

        /**
         * ImageLoadListener empty implementation
         */
        class EmptyImageLoadListener implements ImageLoadListener {

            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {
            }

            @Override
            public void onCompleted() {
            }
        }
    }
}
