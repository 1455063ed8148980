/*
 * Hosts the authenticator for the account framework: the subclass builds it once in onCreate, and
 * every bind returns its binder, so onCreate must run before onBind.
 */
package com.taldero.m.lib.account;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class ITalderoAuthenticatorService extends Service {

    private ITalderoAuthenticator _authenticator;

    @Override
    public void onCreate() {
        super.onCreate();
        _authenticator = createAuthenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return _authenticator.getIBinder();
    }

    protected abstract ITalderoAuthenticator createAuthenticator(Context context);
}
