/*
 * Callback that ISettingsDialogFragment calls after apply has saved the settings.
 */
package com.taldero.m.lib.ui.fragments;

public interface OnSettingsSaveListener {
    void settingsSaved();
}
