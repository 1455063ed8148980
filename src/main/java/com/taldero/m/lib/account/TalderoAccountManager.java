/*
 * Keeps the signed-in user as a single device account of a fixed type, with the session token
 * stored as that account's auth token. createInstance builds a process-wide instance, and
 * getInstance returns null until it has been called. At startup a stored account and token are
 * copied into the app environment. Saving or clearing a user adds, replaces or removes the
 * account. A token check either runs a callback at once or goes through the framework's get-token
 * or add-account flow.
 */
package com.taldero.m.lib.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.taldero.generic.model.AppEnvironment;
import com.taldero.generic.model.LoggedUser;
import com.taldero.m.lib.utils.LogUtil;

import java.io.IOException;

public class TalderoAccountManager {

    // Constants
    private static final String TAG = "TalderoAccountManager";
    public static final String ACCOUNT_TYPE = "com.taldero.m.my_account";
    public static final String AUTH_TOKEN_TYPE_MY_ACCOUNT = "my_account";

    // Singleton
    private static TalderoAccountManager _instance = null;
    private final AccountManager _accountMng;

    private TalderoAccountManager(Context context) {
        _accountMng = AccountManager.get(context);
    }

    public static TalderoAccountManager getInstance() {
        return _instance;
    }

    /**
     * A second call only logs a warning and then replaces the instance. Using the application
     * context keeps no activity alive.
     */
    public static void createInstance(Context context) {
        if (getInstance() != null) {
            LogUtil.w(true, TAG, "Instance was already created!!");
        }

        _instance = new TalderoAccountManager(context.getApplicationContext());
    }

    /**
     * When there is no single account, or its token is empty, nothing is set and the environment's
     * logged user is left unchanged.
     */
    public void initializeLoggedUser() {

        Account account = getAccount();
        if (account != null) {
            String authToken = _accountMng.peekAuthToken(account, AUTH_TOKEN_TYPE_MY_ACCOUNT);
            if (!TextUtils.isEmpty(authToken)) {
                AppEnvironment.getInstance().setLoggedUser(new LoggedUser(account.name, authToken));
            }
        }
    }

    /**
     * A null user removes the current account (logout); a non-null user stores the name as the
     * account, in place of one of another name, and its token.
     */
    public void saveLoggedUser(LoggedUser loggedUser) {
        if (loggedUser == null) {
            removeAccount(getAccount());
        } else {
            Account newAccount = new Account(
                loggedUser.getUsername(),
                ACCOUNT_TYPE);

            // Saves account
            Account oldAccount = getAccount();
            // An account with the same name is kept. addAccountExplicitly then adds nothing, but
            // the token below is still overwritten.
            if (oldAccount != null && !oldAccount.equals(newAccount)) {
                removeAccount(oldAccount);
            }
            _accountMng.addAccountExplicitly(newAccount, null, null);
            _accountMng.setAuthToken(newAccount, AUTH_TOKEN_TYPE_MY_ACCOUNT, loggedUser.getToken());
        }
    }

    /**
     * tokenCorrectCallback runs at once, on the calling thread, when the given token equals the
     * stored one. successCallback runs later, and only if the framework flow ends with a non-empty
     * token. On failure or cancellation neither runs and the exception is only printed.
     */
    public void checkoutTokenOrPromptLogin(final String tokenToCheckout,
                                           Activity activity,
                                           Runnable tokenCorrectCallback,
                                           final Runnable successCallback) {

        Account account = getAccount();

        // If user is logged in
        if (account != null && tokenToCheckout != null && tokenToCheckout.equals(_accountMng.peekAuthToken(account, AUTH_TOKEN_TYPE_MY_ACCOUNT))) {
            if (tokenCorrectCallback != null) {
                tokenCorrectCallback.run();
            }
        } else {
            AccountManagerCallback<Bundle> callback = new AccountManagerCallback<Bundle>() {
                @Override
                public void run(AccountManagerFuture<Bundle> future) {
                    try {
                        // If user is right now logged in
                        if (!TextUtils.isEmpty(future.getResult().getString(AccountManager.KEY_AUTHTOKEN)) && successCallback != null) {
                            successCallback.run();
                        }
                    } catch (AuthenticatorException | IOException | OperationCanceledException e) {
                        e.printStackTrace();
                    }
                }
            };
            // The saved account is asked for its token; without one, the authenticator adds one.
            if (account != null) {
                _accountMng.getAuthToken(account, AUTH_TOKEN_TYPE_MY_ACCOUNT, null, activity, callback, null);
            } else {
                _accountMng.addAccount(ACCOUNT_TYPE, AUTH_TOKEN_TYPE_MY_ACCOUNT, null, null, activity, callback, null);
            }
        }
    }

    private void removeAccount(Account account) {
        if (account != null) {
            // removeAccountExplicitly exists only from API 22. Older versions use the asynchronous
            // removeAccount, with no callback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                _accountMng.removeAccountExplicitly(account);
            } else {
                //noinspection NullableProblems
                _accountMng.removeAccount(account, null, null);
            }
        }
    }

    public Account getAccount() {
        Account[] accounts = _accountMng.getAccountsByType(ACCOUNT_TYPE);
        // Zero accounts and several accounts both count as no account; several also log a warning.
        // For example, two stored accounts make this return null, so getAuthToken returns null as
        // well.
        if (accounts.length > 1) {
            LogUtil.w(true, TAG, "More than one account!!!");
        }
        return accounts.length == 1 ? accounts[0] : null;
    }

    public String getAuthToken() {
        String token = null;
        Account account = getAccount();
        if (account != null) {
            token = _accountMng.peekAuthToken(account, TalderoAccountManager.AUTH_TOKEN_TYPE_MY_ACCOUNT);
        }

        return token;
    }
}
