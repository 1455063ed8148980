package com.taldero.m;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.taldero.generic.model.AppEnvironment;
import com.taldero.m.lib.IBaseActivity;
import com.taldero.m.lib.ui.fragments.ISettingsDialogFragment;
import com.taldero.m.lib.ui.views.TalderoFontTextView;
import com.taldero.m.lib.utils.ViewUtil;
import com.taldero.m.ui.fragments.SettingsDialogFragment;

/**
 * Base of the app's screens: it sets the layout's Toolbar (id appbar) as the app bar with the
 * screen's icon and title view, inflates the screen's menu, and opens the settings dialog from the
 * menu's settings item. It hears the dialog's currency and length unit changes, which subclasses
 * may override.
 */
public abstract class BaseActivity extends IBaseActivity implements ISettingsDialogFragment.SettingsChangeListener {

    /**
     * The layout's Toolbar, or null when the layout has none.
     */
    protected Toolbar _appBar;

    /**
     * Title view currently shown in the app bar.
     */
    private View _appBarTitleView;

    /**
     * Menu resource of the screen, 0 for none.
     */
    protected abstract int getMenuResource();

    /**
     * Flags of the settings dialog's controls (language, currency, length unit); null enables
     * all of them.
     */
    protected abstract boolean[] getSettingsEnabledControls();

    /**
     * Navigation icon of the app bar, 0 for none. A screen with an icon goes back when it is
     * tapped.
     */
    protected abstract int getAppBarIconResource();

    /**
     * View shown as the app bar's title, or null for none.
     */
    protected abstract View getAppBarTitleView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Layouts without a view of id appbar leave _appBar null, and updateActionBarTitleView
        // then does nothing.
        _appBar = (Toolbar) findViewById(R.id.appbar);
        if (_appBar != null) {
            // This must come before getSupportActionBar, which otherwise does not return this
            // Toolbar's bar.
            setSupportActionBar(_appBar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                // The title is a custom view added by updateActionBarTitleView.
                actionBar.setDisplayShowTitleEnabled(false);
            }

            int iconResource = getAppBarIconResource();
            if (iconResource != 0) {
                _appBar.setNavigationIcon(iconResource);
                // The navigation icon goes back, the same as the home item in
                // onOptionsItemSelected.
                _appBar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            }
        }

        // Subclasses that build their title view after super.onCreate get no title from this call
        // and must call it again once the view exists.
        updateActionBarTitleView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        int menuResource = getMenuResource();
        // A resource of 0 inflates nothing and leaves the result to the base class.
        if (menuResource != 0) {
            getMenuInflater().inflate(menuResource, menu);
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home item and the navigation icon both go back.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.action_settings) {
            showSettingsDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the settings dialog with the controls this screen enables.
     */
    protected void showSettingsDialog() {
        SettingsDialogFragment dialog = SettingsDialogFragment.newInstance(true, getSettingsEnabledControls());
        dialog.show(getSupportFragmentManager(), ISettingsDialogFragment.TAG);
    }

    /**
     * Replaces the app bar's title view with the one getAppBarTitleView returns now.
     */
    protected void updateActionBarTitleView() {
        if (_appBar == null) {
            return;
        }

        // The previous title is removed first, so repeated calls never leave two titles in the
        // bar.
        if (_appBarTitleView != null) {
            _appBar.removeView(_appBarTitleView);
        }

        _appBarTitleView = getAppBarTitleView();
        if (_appBarTitleView != null) {
            // A view still held by another parent cannot be added again.
            if (_appBarTitleView.getParent() instanceof ViewGroup) {
                ((ViewGroup) _appBarTitleView.getParent()).removeView(_appBarTitleView);
            }
            // Filling the space the bar leaves to its title lets the title's own gravity place the
            // text.
            _appBar.addView(_appBarTitleView, new Toolbar.LayoutParams(
                    Toolbar.LayoutParams.MATCH_PARENT,
                    Toolbar.LayoutParams.MATCH_PARENT,
                    Gravity.START | Gravity.CENTER_VERTICAL));
        }
    }

    /**
     * Styles a title view for the app bar: one line in the given font and size, centred.
     */
    protected void setActionBarTitleStyle(TalderoFontTextView titleView, int fontFamily, int fontWeight, int textSizeResource) {
        // Titles are centred unless a gravity is given.
        setActionBarTitleStyle(titleView, fontFamily, fontWeight, textSizeResource, Gravity.CENTER);
    }

    /**
     * Styles a title view for the app bar: one line in the given font, size and gravity.
     */
    protected void setActionBarTitleStyle(TalderoFontTextView titleView, int fontFamily, int fontWeight, int textSizeResource, int gravity) {
        titleView.setFont(fontFamily, fontWeight);
        // The dimension resource is read as a whole number of pixels.
        titleView.setPreferredTextSize(getResources().getDimensionPixelSize(textSizeResource));
        titleView.setTextColor(ContextCompat.getColor(this, android.R.color.white));
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(gravity);
    }

    protected void hideActionBar() {
        ViewUtil.setVisible(_appBar, false);
    }

    protected void showActionBar() {
        ViewUtil.setVisible(_appBar, true);
    }

    /**
     * Starts a screen of the app with the app's slide, leaving this one when finish is true.
     */
    protected void goToActivity(Class<?> activityClass, boolean finish) {
        startActivity(new Intent(this, activityClass));
        // The slide is mirrored for right-to-left layouts, as the splash does.
        if (AppEnvironment.getInstance().isRTL()) {
            overridePendingTransition(R.anim.enter_from_right, R.anim.exit_out_left);
        } else {
            overridePendingTransition(R.anim.enter_from_left, R.anim.exit_out_right);
        }
        // finish comes after the transition is set, so the slide also applies when this screen is
        // left.
        if (finish) {
            finish();
        }
    }

    /**
     * Both listeners do nothing here; screens showing prices or lengths override them to redraw.
     */
    @Override
    public void onPrefCurrencyChanged() {
    }

    @Override
    public void onPrefLengthUnitChanged() {
    }
}
