/*
 * Hosts the password recovery screen opened from LoginActivity. onCreate styles a bold,
 * start-aligned app bar title with the recover-password text, then finds the
 * IRecoverPasswordFragment that the Send button forwards to through onClickSend. Unlike
 * LoginActivity, it supplies a menu resource and keeps the base back behaviour, so it sets no
 * activity result of its own. Touch-down events go to ViewUtil before normal dispatch.
 */
package com.taldero.m.user;

import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.taldero.m.BaseActivity;
import com.taldero.m.R;
import com.taldero.m.lib.ui.fonts.TalderoFonts.FontFamily;
import com.taldero.m.lib.ui.fonts.TalderoFonts.FontWeight;
import com.taldero.m.lib.ui.fragments.IRecoverPasswordFragment;
import com.taldero.m.lib.ui.views.TalderoFontTextView;
import com.taldero.m.lib.utils.LocaleUtil;
import com.taldero.m.lib.utils.ViewUtil;

public class RecoverPasswordActivity extends BaseActivity {

    private static final boolean[] SETTINGS_ENABLED_CONTROLS =
            new boolean[] {true,
                            true,
                            true};

    private IRecoverPasswordFragment _fragment;
    private TalderoFontTextView _appBarTitleView;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_recover_password;
    }

    @Override
    protected int getMenuResource() {
        return R.menu.menu_basic;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        _appBarTitleView = new TalderoFontTextView(this);
        setActionBarTitleStyle(_appBarTitleView,
                            FontFamily.NORMAL,
                            FontWeight.BOLD,
                            R.dimen.action_bar_font_size,
                            Gravity.START | Gravity.CENTER_VERTICAL);
        _appBarTitleView.setText(R.string.recover_password);
        updateActionBarTitleView();
        // onClickSend dereferences this field, so the layout must contain a fragment with id
        // fragment_recover_password.
        _fragment = (IRecoverPasswordFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_recover_password);
    }

    @Override
    protected View getAppBarTitleView() {
        return _appBarTitleView;
    }

    @Override
    protected int getAppBarIconResource() {
        // Uses the mirrored back icon for right-to-left locales, as LoginActivity does.
        return LocaleUtil.getInstance().isRTL() ? R.drawable.ic_back_rtl : R.drawable.ic_back;
    }

    @Override
    protected boolean[] getSettingsEnabledControls(){
        return SETTINGS_ENABLED_CONTROLS;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is inspected, together with the focused view, which may be null. The
        // event is dispatched afterwards in every case.
        if(ev.getAction() == MotionEvent.ACTION_DOWN) {
            ViewUtil.clearFocusIfProceeds(getCurrentFocus(), ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void onClickSend(View v){
        _fragment.attemptRecoverPassword();
    }

}
