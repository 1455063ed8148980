package com.taldero.m.user;

import android.content.Intent;

import com.taldero.m.lib.account.IAuthenticatorActivity;

/**
 * Opens the app's login screen for the account manager and hands its result back.
 */
public class AuthenticatorActivity extends IAuthenticatorActivity {

    @Override
    protected Intent getLoginIntentActivity() {
        // Login goes to LoginActivity, and the base class hands its result back.
        return new Intent(this, LoginActivity.class);
    }
}
