package com.taldero.m;

import android.os.Bundle;

import com.taldero.generic.model.AppEnvironment;
import com.taldero.m.lib.account.TalderoAccountManager;

/**
 * Base of the screens that show the logged user's data. The screen's token (the TOKEN extra, or
 * else the logged user's) must be the saved account's; otherwise the account manager asks the user
 * to log in, and the screen starts again with the new token. A user who leaves the login without
 * logging in leaves the screen too.
 */
public abstract class PrivateActivity extends BaseActivity {

    /**
     * Extra with the token the screen was opened with.
     */
    public static final String TOKEN = "TOKEN";

    /**
     * True from a login prompt until onLoggedIn; onRestart reads it to leave the screen when no
     * one logged in.
     */
    private boolean _loginPrompted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String token = getIntent().getStringExtra(TOKEN);
        // Without the extra, the logged user's token is used, which may be null and then prompts.
        if (token == null) {
            token = AppEnvironment.getInstance().getAuthToken();
        }
        checkoutToken(token);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from the login prompt: without a logged user there is nothing to show.
        if (_loginPrompted && AppEnvironment.getInstance().getAuthToken() == null) {
            finish();
        }
    }

    /**
     * The server rejected the token (HTTP 401): the user is logged out on this device and asked
     * to log in again.
     */
    protected void checkoutPrivacy() {
        AppEnvironment.getInstance().invalidateLoggedUser();
        // A null token always prompts, because it never equals the saved one.
        checkoutToken(null);
    }

    private void checkoutToken(String token) {
        TalderoAccountManager accountManager = TalderoAccountManager.getInstance();
        // A token that is not the saved one prompts, which flags the screen until it comes back.
        _loginPrompted = token == null || !token.equals(accountManager.getAuthToken());
        accountManager.checkoutTokenOrPromptLogin(token, this, null, new Runnable() {
            @Override
            public void run() {
                onLoggedIn();
            }
        });
    }

    /**
     * The account holds a token now: the screen starts again with it.
     */
    private void onLoggedIn() {
        _loginPrompted = false;
        TalderoAccountManager.getInstance().initializeLoggedUser();
        // The new token is stored in the intent before recreate, so the recreated screen matches
        // the saved account and does not prompt again.
        getIntent().putExtra(TOKEN, AppEnvironment.getInstance().getAuthToken());
        // A screen already finishing is not recreated.
        if (!isFinishing()) {
            recreate();
        }
    }
}
