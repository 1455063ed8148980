package com.taldero.m.lib.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Image loader with callbacks
 */
public class ImageManager {

    /**
     * The placeholder and listener arguments are not used here. The image simply loads into the
     * view.
     */
    public static void loadImage(Context context,
                                 String imageUrl,
                                 ImageView view,
                                 Drawable placeholder,
                                 ImageLoadListener listener)
    {
        Glide.with(context)
                .load(imageUrl)
                .into(view);
    }

    /**
     * The loaded drawable is discarded. The only effect of this call is to start the fetch.
     */
    public static void loadImage(Context context, String imageUrl) {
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
