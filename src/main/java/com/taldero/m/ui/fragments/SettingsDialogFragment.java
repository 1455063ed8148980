/*
 * Builds the settings dialog for language, currency, length unit and notifications. The factory
 * stores whether the dialog can be cancelled and an optional per-control enabled array.
 * findViewsById binds each selector and its title, hides the wear-app row, and binds the save
 * panel. The height tracks the measured content plus the dialog frame.
 */
package com.taldero.m.ui.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.taldero.m.R;
import com.taldero.m.lib.ui.fragments.ISettingsDialogFragment;
import com.taldero.m.lib.ui.views.SpinnerTalderoFontTextView;
import com.taldero.m.utils.ResourcesUtil;

public class SettingsDialogFragment extends ISettingsDialogFragment {

    /**
     * enabledControls may be null. In that case the ENABLED_CONTROLS key is simply not stored, so
     * whatever reads the arguments can detect its absence.
     */
    public static SettingsDialogFragment newInstance(boolean cancelable, boolean[] enabledControls) {
        SettingsDialogFragment dialog = new SettingsDialogFragment();

        Bundle args = new Bundle();
        args.putBoolean("CANCELABLE", cancelable);
        if (enabledControls != null) {
            args.putBooleanArray("ENABLED_CONTROLS", enabledControls);
        }
        dialog.setArguments(args);

        return dialog;
    }

    public SettingsDialogFragment() {
        _resize = true;
    }

    @Override
    protected void findViewsById() {
        _languageSelectorTitle = _rootView.findViewById(R.id.title_selector_language);
        _languageSelector = (SpinnerTalderoFontTextView) _rootView.findViewById(R.id.selector_language);
        _currencySelectorTitle = _rootView.findViewById(R.id.title_selector_currency);
        _currencySelector = (SpinnerTalderoFontTextView) _rootView.findViewById(R.id.selector_currency);
        _lengthUnitSelectorTitle = _rootView.findViewById(R.id.title_selector_length_unit);
        _lengthUnitSelector = (SpinnerTalderoFontTextView) _rootView.findViewById(R.id.selector_length_unit);
        _notificationsSelectorTitle = _rootView.findViewById(R.id.title_selector_notifications);
        _notificationsSelector = (SpinnerTalderoFontTextView) _rootView.findViewById(R.id.selector_notifications);
        _wearAppSelectorTitle = _rootView.findViewById(R.id.title_selector_wearapp);
        _wearAppButton = (Button) _rootView.findViewById(R.id.button_wearapp);
        // Both the wear-app button and its title are hidden, so the whole row disappears. All
        // other rows keep the visibility set in the layout.
        _wearAppButton.setVisibility(View.GONE);
        _wearAppSelectorTitle.setVisibility(View.GONE);
        // The cast requires btn_save in fragment_dialog_settings to be a ViewGroup.
        _applyButton = (ViewGroup) _rootView.findViewById(R.id.btn_save);
    }

    @Override
    protected int getDialogHeight() {
        // Only the height is overridden here, so the width comes from the inherited
        // getDialogWidth. For example, 600 px of content plus a 120 px frame gives 720.
        int contentHeight = _rootView.findViewById((R.id.dialog_content_scroll)).getHeight();
        return ResourcesUtil.getDialogFrameHeight() + contentHeight;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_dialog_settings;
    }

    @Override
    protected int getThemeResource() {
        return R.style.TalderoDialogAlert;
    }

}
