/*
 * Acts as a go-between for the account framework and an app-specific login screen. On first
 * creation it forwards its own extras to the intent a subclass supplies, then waits for that
 * screen's result. A successful result becomes both the authenticator result and the activity
 * result; anything else just closes the activity.
 */
package com.taldero.m.lib.account;

import android.accounts.AccountAuthenticatorActivity;
import android.content.Intent;
import android.os.Bundle;

public abstract class IAuthenticatorActivity extends AccountAuthenticatorActivity {

    // Activity params keys
    public static final String ARG_ACCOUNT_TYPE = "ACCOUNT_TYPE";
    public static final String ARG_AUTH_TYPE = "AUTH_TYPE";
    public static final String ARG_ACCOUNT_NAME = "ACCOUNT_NAME";

    // Internal
    public static final int REQ_LOGIN = 1;

    public IAuthenticatorActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated trampoline already has its login screen open.
        if (savedInstanceState != null) return;

        Intent intentLoginActivity = getLoginIntentActivity();
        intentLoginActivity.putExtras(getIntent().getExtras());
        startActivityForResult(intentLoginActivity, REQ_LOGIN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_LOGIN && resultCode == RESULT_OK) {
            finishLogin(data);
        } else {
            finish();
        }
    }

    private void finishLogin(Intent intent) {
        // The login screen's extras become the bundle that the account framework passes back to
        // its original caller when this activity finishes.
        setAccountAuthenticatorResult(intent.getExtras());
        setResult(RESULT_OK, intent);
        finish();
    }

    protected abstract Intent getLoginIntentActivity();
}
