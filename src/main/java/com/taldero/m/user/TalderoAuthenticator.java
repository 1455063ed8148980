package com.taldero.m.user;

import android.content.Context;

import com.taldero.m.lib.account.IAuthenticatorActivity;
import com.taldero.m.lib.account.ITalderoAuthenticator;

/**
 * Account authenticator of the app's account type; a login it asks for goes through
 * AuthenticatorActivity.
 */
public class TalderoAuthenticator extends ITalderoAuthenticator {

    public TalderoAuthenticator(Context context) {
        super(context);
    }

    @Override
    protected Class<? extends IAuthenticatorActivity> getAuthenticatorActivityClass() {
        // The base authenticator starts this activity when an account needs a login, so it must
        // extend IAuthenticatorActivity.
        return AuthenticatorActivity.class;
    }
}
