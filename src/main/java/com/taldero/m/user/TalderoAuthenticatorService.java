package com.taldero.m.user;

import android.content.Context;

import com.taldero.m.lib.account.ITalderoAuthenticator;
import com.taldero.m.lib.account.ITalderoAuthenticatorService;

/**
 * Service the system binds to reach the app's account authenticator (see res/xml/authenticator).
 */
public class TalderoAuthenticatorService extends ITalderoAuthenticatorService {

    @Override
    protected ITalderoAuthenticator createAuthenticator(Context context) {
        // Each call returns a new TalderoAuthenticator bound to the given context.
        return new TalderoAuthenticator(context);
    }
}
