/*
 * Answers account-framework requests by sending users to a login activity that a subclass chooses.
 * Adding an account always returns an intent for that activity and never creates an account
 * itself. Token requests for the one known token type return the cached token when there is one,
 * and otherwise the same kind of intent, this time with the account name added. The remaining
 * operations return null.
 */
package com.taldero.m.lib.account;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public abstract class ITalderoAuthenticator extends AbstractAccountAuthenticator {

    private final Context _context;

    public ITalderoAuthenticator(Context context) {
        super(context);
        _context = context;
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options) throws NetworkErrorException {

        // The framework launches whatever intent is returned under KEY_INTENT. Passing the
        // response along lets the login activity report its result back to the original caller.
        Intent intentLogin = new Intent(_context, getAuthenticatorActivityClass());
        intentLogin.putExtra(IAuthenticatorActivity.ARG_ACCOUNT_TYPE, accountType);
        intentLogin.putExtra(IAuthenticatorActivity.ARG_AUTH_TYPE, authTokenType);
        intentLogin.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);

        // Output params
        Bundle bundle = new Bundle();
        bundle.putParcelable(AccountManager.KEY_INTENT, intentLogin);

        return bundle;
    }

    /**
     * These operations are not supported here and return null.
     */
    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) throws NetworkErrorException {
        return null;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        return null;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) throws NetworkErrorException {

        // Only AUTH_TOKEN_TYPE_MY_ACCOUNT is served. A null token type throws
        // NullPointerException, because equals is called on it.
        if (authTokenType.equals(TalderoAccountManager.AUTH_TOKEN_TYPE_MY_ACCOUNT)) {

            AccountManager am = AccountManager.get(_context);

            // Try to return logged user token
            String authToken = am.peekAuthToken(account, authTokenType);
            if (!TextUtils.isEmpty(authToken)) {
                Bundle result = new Bundle();
                result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
                result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
                result.putString(AccountManager.KEY_AUTHTOKEN, authToken);
                return result;
            }

            // Return callback intent to show
            Intent intentLogin = new Intent(_context, getAuthenticatorActivityClass());
            intentLogin.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
            intentLogin.putExtra(IAuthenticatorActivity.ARG_ACCOUNT_TYPE, account.type);
            intentLogin.putExtra(IAuthenticatorActivity.ARG_AUTH_TYPE, authTokenType);
            intentLogin.putExtra(IAuthenticatorActivity.ARG_ACCOUNT_NAME, account.name);
            Bundle bundle = new Bundle();
            bundle.putParcelable(AccountManager.KEY_INTENT, intentLogin);
            return bundle;
        } else {
            // Any other token type is reported through KEY_ERROR_MESSAGE rather than thrown as an
            // exception.
            final Bundle result = new Bundle();
            result.putString(AccountManager.KEY_ERROR_MESSAGE, "invalid authTokenType");
            return result;

        }
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        return null;
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) throws NetworkErrorException {
        return null;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) throws NetworkErrorException {
        return null;
    }

    protected abstract Class<? extends IAuthenticatorActivity> getAuthenticatorActivityClass();
}
