/*
 * Base for a help dialog that cannot be closed by the back key or an outside touch; it closes only
 * through the optional button that init wires up, and it uses the help dialog theme.
 */
package com.taldero.m.lib.ui.fragments;

import android.os.Bundle;
import android.view.View;

import com.taldero.m.lib.IDialogFragment;
import com.taldero.m.lib.R;

public abstract class IHelpDialogFragment extends IDialogFragment {

	protected View _button;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No cancelable
		setCancelable(false);
	}

	@Override
	protected int getThemeResource() {
		return R.style.HelpDialogTheme;
	}

	@Override
	protected void init() {
		if (_button != null)
			_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
	}
}
