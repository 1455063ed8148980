/*
 * Shows hotel photos full screen in a ViewPager, with the hotel name in an app bar that hides
 * itself shortly after opening and can be toggled. The Intent carries the name, a starting
 * position and either the full list of picture URLs or a single picture URL plus a hotel id. In
 * the second case, the pager starts with that one page, fetches the full list, and rebuilds the
 * adapter from the main-thread handler when the answer comes. When AppEnvironment reports
 * right-to-left, the list is reversed and the position is mirrored so paging direction matches the
 * layout. Pending handler work is dropped in onDestroy.
 */
package com.taldero.m.hotel.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.taldero.downloader.HotelPictureFetcher;
import com.taldero.generic.model.ApiRequestError;
import com.taldero.generic.model.AppEnvironment;
import com.taldero.generic.model.HotelPictureListener;
import com.taldero.hotel.model.HotelPicture;
import com.taldero.m.BaseActivity;
import com.taldero.m.R;
import com.taldero.m.lib.ui.fonts.TalderoFonts.FontFamily;
import com.taldero.m.lib.ui.fonts.TalderoFonts.FontWeight;
import com.taldero.m.lib.ui.views.TalderoFontTextView;
import com.taldero.m.lib.ui.views.adapters.PhotoGalleryFragmentPagerAdapter;
import com.taldero.m.lib.ui.views.interfaces.ActionBarToggleable;
import com.taldero.m.lib.utils.ContextUtil;
import com.taldero.m.lib.utils.LocaleUtil;
import com.taldero.m.lib.utils.PixelUtil;
import com.taldero.m.lib.utils.ViewUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/*
 * Activity to show hotel photos.
 */
public class PhotoGalleryActivity extends BaseActivity implements HotelPictureListener, ActionBarToggleable {

    /**
     * Intent extra keys that a caller must use when starting this activity.
     */
    public static final String HOTEL_PICURE = "HOTEL_PICURE";
    public static final String HOTEL_NAME = "HOTEL_NAME";
    public static final String HOTEL_ID = "HOTEL_ID";
    public static final String PICTURES = "PICTURES";
    public static final String PIC_POSITION = "PIC_POSITION";

    private int _hotelId;
    private TalderoFontTextView _appBarTitleView;

    private List<String> _pictureURLs;
    private ViewPager _viewPager;
    private int _startingPicturePosition;

    /**
     * Duration in milliseconds for the app bar slide and fade.
     */
    private static final int APP_BAR_ANIMATION_DURATION = 500;
    /**
     * Zero means not yet measured; it is filled in from the bar's height on the first hide.
     */
    private float _appBarHeight = 0;

    /**
     * Main-looper handler for the delayed hide and for applying fetched pictures on the UI thread.
     */
    private final Handler _handler = new Handler(Looper.getMainLooper());

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_photo_gallery;
    }

    @Override
    protected View getAppBarTitleView() {
        return _appBarTitleView;
    }

    @Override
    protected int getMenuResource() {
        return 0; // no menu
    }

    @Override
    protected int getAppBarIconResource() {
        // The back icon follows LocaleUtil's direction, while picture order follows
        // AppEnvironment's.
        return LocaleUtil.getInstance().isRTL() ? R.drawable.ic_back_rtl : R.drawable.ic_back;
    }

    @Override
    protected boolean[] getSettingsEnabledControls() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set the title view, padded at the end to make room beside the back button
        Intent intent = getIntent();
        String title = intent.getStringExtra(HOTEL_NAME);
        _appBarTitleView = new TalderoFontTextView(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Relative padding puts the 48dp gap on the end side, which is mirrored in
            // right-to-left layouts; the other branch pads the right side.
            _appBarTitleView.setPaddingRelative(0, 0, PixelUtil.dpToPx(this, 48), 0);
        } else {
            _appBarTitleView.setPadding(0, 0, PixelUtil.dpToPx(this, 48), 0);
        }
        setActionBarTitleStyle(_appBarTitleView, FontFamily.CONDENSED, FontWeight.LIGHT, R.dimen.action_bar_font_size);
        _appBarTitleView.setText(title);

        // (Re)Set the title view
        updateActionBarTitleView();

        // Defaults to the first picture when the extra is absent.
        _startingPicturePosition = intent.getIntExtra(PIC_POSITION, 0);

        // photo gallery from photo list
        _pictureURLs = intent.getStringArrayListExtra(PICTURES);
        int firstPicture = _startingPicturePosition;
        // No URL list in the Intent means only the highlighted picture is known.
        if (_pictureURLs == null) {
            // Start with one photo (highlighted) and then fetch needed
            _pictureURLs = new ArrayList<>();
            String firstPictureURL = intent.getStringExtra(HOTEL_PICURE);
            _pictureURLs.add(firstPictureURL);
            // The single picture is page 0; _startingPicturePosition is kept for when the full
            // list arrives.
            firstPicture = 0;
            // The id defaults to 0 when the extra is absent.
            _hotelId = intent.getIntExtra(HOTEL_ID, 0);
            requestPictures();
        } else if (AppEnvironment.getInstance().isRTL()) {
            // revert picture rows order and get new first picture
            Collections.reverse(_pictureURLs);
            // Mirrors the index after reversing: with 5 pictures and position 1, the page is 5 - 1
            // - 1 = 3, which is the same picture.
            firstPicture = _pictureURLs.size() - 1 - firstPicture;
        }
        _viewPager = (ViewPager) findViewById(R.id.view_pager);
        final PhotoGalleryFragmentPagerAdapter adapter = new PhotoGalleryFragmentPagerAdapter(getSupportFragmentManager(), _pictureURLs);
        _viewPager.setAdapter(adapter);
        _viewPager.setCurrentItem(firstPicture);

        // The bar is shown briefly, then hidden 750 ms after creation.
        _handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideActionBar();
            }
        }, 750);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending hide and any posted adapter rebuild, so neither runs after the
        // activity is destroyed.
        _handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void toggleActionBar() {
        if (_appBar.isShown()) {
            hideActionBar();
        } else {
            showActionBar();
        }
    }

    @Override
    protected void hideActionBar() {
        if (_appBarHeight == 0) {
            // Measured on the first hide, while the bar is laid out; later hides reuse the value.
            _appBarHeight = _appBar.getHeight();
        }
        // Slides the bar up by its own height while fading it; it is marked not visible only when
        // the animation ends, so the slide can be seen.
        _appBar.animate().setDuration(APP_BAR_ANIMATION_DURATION).translationY(-_appBarHeight).alpha(0f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        ViewUtil.setVisible(_appBar, false);
                    }
                });
    }

    @Override
    protected void showActionBar() {
        // The bar is made visible when the animation starts, so the slide back down can be seen.
        _appBar.animate().setDuration(APP_BAR_ANIMATION_DURATION).translationY(0)
                .alpha(1)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        ViewUtil.setVisible(_appBar, true);
                    }
                });
    }

    @Override
    public void onHotelPicDownloadComplete(int hotelId, List<HotelPicture> pictures) {
        // server fetching complete. Rebuild the viewpager adapter and show the selected picture
        _pictureURLs = new ArrayList<>();
        // A null list leaves the pager with no pages.
        if (pictures != null) {
            for (HotelPicture picture : pictures) {
                _pictureURLs.add(picture.getUrl());
            }
        }
        final int picPosition;
        if (AppEnvironment.getInstance().isRTL()) {
            // revert picture rows order and get new starting picture
            Collections.reverse(_pictureURLs);
            // Same mirroring as in onCreate: with 8 pictures and a starting position of 2, the
            // page is 8 - 1 - 2 = 5.
            picPosition = _pictureURLs.size() - 1 - _startingPicturePosition;
        } else {
            picPosition = _startingPicturePosition;
        }
        // The callback is not assumed to be on the main thread, so the pager is updated through
        // the handler.
        _handler.post(new Runnable() {
            @Override
            public void run() {
                // A new adapter replaces the one-picture adapter built in onCreate.
                final PhotoGalleryFragmentPagerAdapter adapter = new PhotoGalleryFragmentPagerAdapter(getSupportFragmentManager(), _pictureURLs);
                _viewPager.setAdapter(adapter);
                _viewPager.setCurrentItem(picPosition);
            }
        });
    }

    @Override
    public void onError(int hotelId, ApiRequestError error) {
        // only log the error; nothing is shown to the user
        Log.e(TAG, error.getErrorType() + " " + error.getErrorMessage());
    }

    private void requestPictures() {
        if (ContextUtil.isOnline()) {
            // Only tried when online; otherwise the gallery keeps the single picture.
            new HotelPictureFetcher().requestWithListener(_hotelId, null, PhotoGalleryActivity.this);
        }
    }
}
