/*
 * Binds the email and password input layouts for the login logic inherited from ILoginFragment. On
 * success it hands the user data to the hosting LoginActivity, which finishes with RESULT_OK, so
 * this fragment must be hosted there.
 */
package com.taldero.m.user;

import android.content.Intent;
import android.view.View;

import com.taldero.m.R;
import com.taldero.m.lib.ui.fragments.ILoginFragment;
import com.google.android.material.textfield.TextInputLayout;

public class LoginFragment extends ILoginFragment {

    @Override
    protected void initUI(View v) {
        _emailView = (TextInputLayout) v.findViewById(R.id.email);
        _passwordView = (TextInputLayout) v.findViewById(R.id.password);
    }

    @Override
    protected void onLoginSuccess(Intent userData){
        ((LoginActivity) getActivity()).finishLogin(userData);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_login;
    }

}
