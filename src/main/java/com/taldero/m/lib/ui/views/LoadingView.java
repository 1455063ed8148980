/*
 * Wraps a content view in a frame that hides it behind a centered progress spinner while something
 * loads. Content comes either from the first child inflated into the frame, caught in onViewAdded,
 * or from setContentView, and whichever arrives first is kept. Content implementing LoadableView
 * gets this view as its LoaderListener, so its load callbacks drive startLoading and endLoading.
 * The spinner is built in the constructor and added as a child on the first startLoading.
 */
package com.taldero.m.lib.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.taldero.m.lib.R;
import com.taldero.m.lib.utils.LoaderListener;
import com.taldero.m.lib.utils.ViewUtil;

public class LoadingView extends FrameLayout implements LoaderListener {
    protected final ProgressBar _progressBar;
    private View _contentView;
    /**
     * True for inflated child content, false for content from setContentView; startLoading uses it
     * to tell whether the spinner is already a child.
     */
    private boolean _childContent;

    public LoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LoadingView, 0, 0);
        // White also means unset, so an explicit white is replaced by blue1 below.
        int tint = a.getColor(R.styleable.LoadingView_progress_bar_color, Color.WHITE);
        // Defaults to index 2, LARGE; an index outside 0 to 2 makes fromIndex throw.
        ProgressBarStyle progressBarStyle = ProgressBarStyle.fromIndex(a.getInt(R.styleable.LoadingView_progress_bar_style, 2));
        a.recycle();

        _progressBar = new ProgressBar(context, attrs, progressBarStyle.getStyle());
        _progressBar.setId(R.id.progress_circular);
        int defaultTint = ContextCompat.getColor(context, R.color.blue1);
        Drawable wrapDrawable = _progressBar.getIndeterminateDrawable();
        wrapDrawable.setColorFilter(tint == Color.WHITE ? defaultTint : tint, PorterDuff.Mode.SRC_ATOP);
        _progressBar.setIndeterminateDrawable(wrapDrawable);
    }

    @Override
    public void onViewAdded(View child) {
        // Only the first child becomes content; later additions, the spinner included, skip this
        // branch because _contentView is already set.
        if (_contentView == null) {
            super.onViewAdded(child);
            initContentView(getChildAt(0));
            _childContent = true;
        }
    }

    @Override
    public void onLoadStarted() {
        startLoading();
    }

    @Override
    public void onLoadFinished(boolean success) {
        // The success flag is ignored; the content is shown again either way.
        endLoading();
    }

    private void initContentView(View contentView) {
        _contentView = contentView;
        if (contentView instanceof LoadableView) {
            ((LoadableView) contentView).setLoaderListener(this);
        }
    }

    protected void showLoading(boolean show) {
        ViewUtil.setVisible(_progressBar, show);
        ViewUtil.setVisible(_contentView, !show);
    }

    public void startLoading() {
        int childCount = getChildCount();
        // One child for inflated content, or none for content from setContentView, means the
        // spinner is not yet a child; later calls only toggle visibility.
        if (_childContent && childCount == 1 || !_childContent && childCount == 0) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            addView(_progressBar, layoutParams);
        }

        showLoading(true);
    }

    public void endLoading() {
        showLoading(false);
    }

    public void setContentView(View contentView) {
        // Ignored once content exists, for example after an inflated child was added.
        if (_contentView == null) {
            initContentView(contentView);
            _childContent = false;
        }
    }

    enum ProgressBarStyle {
        SMALL(0),
        MEDIUM(1),
        LARGE(2);

        private final int _index;

        ProgressBarStyle(int index) {
            _index = index;
        }

        /**
         * Linear lookup over the constants; for example 1 returns MEDIUM.
         */
        public static ProgressBarStyle fromIndex(int index) {
            for (ProgressBarStyle v : values()) {
                if (v._index == index) {
                    return v;
                }
            }
            throw new IllegalArgumentException();
        }

        int getStyle() {
            switch (_index) {
                case 0:
                    return android.R.attr.progressBarStyleSmall;
                case 1:
                    return android.R.attr.progressBarStyle;
                default:
                    return android.R.attr.progressBarStyleLarge;
            }
        }
    }

    public interface LoadableView {
        void setLoaderListener(LoaderListener loaderListener);
    }
}
