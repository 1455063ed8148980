/*
 * Binds the email input and the view switcher of the recovery layout to the fields inherited from
 * IRecoverPasswordFragment. The host activity calls attemptRecoverPassword on this fragment.
 */
package com.taldero.m.user;

import android.view.View;
import android.widget.ViewSwitcher;

import com.taldero.m.R;
import com.taldero.m.lib.ui.fragments.IRecoverPasswordFragment;
import com.google.android.material.textfield.TextInputLayout;

public class RecoverPasswordFragment extends IRecoverPasswordFragment {

    @Override
    protected void initUI(View v) {
        _emailView = (TextInputLayout) v.findViewById(R.id.email);
        _viewSwitcher = (ViewSwitcher) v.findViewById(R.id.recover_password_view_switcher);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_recover_password;
    }
}
