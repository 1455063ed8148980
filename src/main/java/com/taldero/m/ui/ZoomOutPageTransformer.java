package com.taldero.m.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Page transformer that shrinks and fades pages as they move away from the centre: a page fully
 * off screen is hidden, one in view is scaled down to 85% and faded down to half opacity as it
 * leaves, and shifted so the scaled pages keep touching.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            // Off screen to either side.
            page.setAlpha(0f);
            return;
        }

        int pageWidth = page.getWidth();
        int pageHeight = page.getHeight();
        // The scale shrinks only over the first 15% of a move from the centre. At position 0.1 it
        // is 0.9, and from 0.15 on it stays at 0.85.
        float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
        float verticalMargin = pageHeight * (1 - scaleFactor) / 2;
        float horizontalMargin = pageWidth * (1 - scaleFactor) / 2;
        // Shifts the shrunk page back toward the centre so the gap left by scaling is partly
        // closed.
        if (position < 0) {
            page.setTranslationX(horizontalMargin - verticalMargin / 2);
        } else {
            page.setTranslationX(-horizontalMargin + verticalMargin / 2);
        }

        page.setScaleX(scaleFactor);
        page.setScaleY(scaleFactor);
        // Maps scale 0.85 to 1 onto alpha 0.5 to 1. Scale 0.9 gives 0.5 + 0.333 × 0.5 ≈ 0.67.
        // Alpha is always set here, which also shows pages hidden while off screen.
        page.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
    }
}
