/*
 * Hosts the sign-in screen and returns its outcome to the caller as an activity result. The result
 * is RESULT_OK with the user data once the login fragment reports success through finishLogin, or
 * RESULT_CANCELED on back. onCreate builds a bold, start-aligned app bar title view and then looks
 * up the ILoginFragment that the Sign In button forwards to. Touch-down events go to ViewUtil
 * before normal dispatch, and the forgot-password link opens RecoverPasswordActivity.
 */
package com.taldero.m.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.taldero.m.BaseActivity;
import com.taldero.m.R;
import com.taldero.m.lib.ui.fonts.TalderoFonts.FontFamily;
import com.taldero.m.lib.ui.fonts.TalderoFonts.FontWeight;
import com.taldero.m.lib.ui.fragments.ILoginFragment;
import com.taldero.m.lib.ui.views.TalderoFontTextView;
import com.taldero.m.lib.utils.LocaleUtil;
import com.taldero.m.lib.utils.ViewUtil;

public class LoginActivity extends BaseActivity {

    private static final boolean[] SETTINGS_ENABLED_CONTROLS =
            new boolean[] {true,
                            true,
                            true};

    private ILoginFragment _fragment;
    private TalderoFontTextView _appBarTitleView;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_login;
    }

    @Override
    protected int getMenuResource() {
        // Returns 0 here, while RecoverPasswordActivity supplies R.menu.menu_basic.
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _appBarTitleView = new TalderoFontTextView(this);
        setActionBarTitleStyle(_appBarTitleView,
                            FontFamily.NORMAL,
                            FontWeight.BOLD,
                            R.dimen.action_bar_font_size,
                            Gravity.START | Gravity.CENTER_VERTICAL);
        _appBarTitleView.setText(R.string.sign_in);
        updateActionBarTitleView();

        // This lookup runs after super.onCreate and the title setup. onClickSignIn dereferences
        // it, so the layout must hold a fragment with id fragment_login.
        _fragment = (ILoginFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_login);
    }

    @Override
    protected View getAppBarTitleView() {
        return _appBarTitleView;
    }

    @Override
    protected int getAppBarIconResource() {
        // Picks the mirrored back icon when the locale reads right to left.
        return LocaleUtil.getInstance().isRTL() ? R.drawable.ic_back_rtl : R.drawable.ic_back;
    }

    @Override
    protected boolean[] getSettingsEnabledControls(){
        return SETTINGS_ENABLED_CONTROLS;
    }

    @Override
    public void onBackPressed() {
        // super is not called. The cancel result is set before finish so the caller receives it.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(ev.getAction() == MotionEvent.ACTION_DOWN) {
            ViewUtil.clearFocusIfProceeds(getCurrentFocus(), ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void onClickForgotPassword(View v){
        goToActivity(RecoverPasswordActivity.class, false);
    }

    public void onClickSignIn(View v){
        _fragment.attemptLogin();
    }

    void finishLogin(Intent userData){
        setResult(RESULT_OK, userData);
        finish();
    }
}
