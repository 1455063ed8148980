/*
 * Base login screen: the subclass supplies the layout and binds the two TextInputLayouts in
 * initUI, and onCreateView then takes their edit texts. attemptLogin validates the input, then
 * runs a LoginFetcher request on an AsyncTask behind a progress dialog. On success it builds an
 * Intent carrying the account type, name and auth token and passes it to onLoginSuccess; failures
 * are mapped to a toast or an alert. onResume closes the activity as soon as an account exists.
 */
package com.taldero.m.lib.ui.fragments;

import android.accounts.AccountManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.taldero.downloader.LoginFetcher;
import com.taldero.generic.model.ApiRequestError;
import com.taldero.generic.model.AppEnvironment;
import com.taldero.m.lib.IBaseFragment;
import com.taldero.m.lib.R;
import com.taldero.m.lib.account.TalderoAccountManager;
import com.taldero.m.lib.utils.Validator;
import com.taldero.m.lib.utils.ViewUtil;
import com.google.android.material.textfield.TextInputLayout;

public abstract class ILoginFragment extends IBaseFragment {

	protected EditText _emailField;
	protected TextInputLayout _emailView;
	protected EditText _passwordField;
	protected TextInputLayout _passwordView;

	private boolean _taskRunning;

	protected abstract int getLayoutResource();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle inState) {
		View result=inflater.inflate(getLayoutResource(), container, false);
		// initUI must set _emailView and _passwordView, because the next lines dereference both.
		initUI(result);
		
		_emailField = _emailView.getEditText();
		_passwordField = _passwordView.getEditText();

		// Right-to-left text direction is applied only on API levels above JELLY_BEAN; the
		// password also aligns to the view start, while the email field only gets the direction.
		if (AppEnvironment.getInstance().isRTL()
				&& Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
			_passwordField.setTextDirection(View.TEXT_DIRECTION_RTL);
			_passwordField.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
			_emailField.setTextDirection(View.TEXT_DIRECTION_RTL);
		}

		/*
		 * Post the error reset to the main looper
		 */
		Handler handler = new Handler(Looper.getMainLooper());
		// The reset runs on a later pass of the main thread, after this method has returned.
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Reset errors.
				resetErrorField();
			}
		});

		return result;
	}

	@Override
	public void onResume() {
		super.onResume();
		// When an account is already registered, the hosting activity is closed instead of showing
		// the form.
		if (TalderoAccountManager.getInstance().getAccount() != null) {
			getActivity().finish();
		}

	}

	protected abstract void initUI(View rootView);

	public void attemptLogin() {
		// This flag prevents a second request while one is in flight.
		if (_taskRunning) {
			return;
		}

		// Reset errors.
		resetErrorField();

		// Store values at the time of the login attempt.
		final String email = _emailField.getText().toString().trim();
		// The email is trimmed but the password is not, so spaces count as part of the password.
		final String password = _passwordField.getText().toString();

		boolean cancel = false;
		View focusView = null;

		// Check for a valid password.
		if (TextUtils.isEmpty(password)) {
			ViewUtil.toggleTextInputLayoutError(_passwordView,
					R.string.missing_password);
			focusView = _passwordView;
			cancel = true;
		}
		// Check for a valid email address.
		if (!Validator.validateEmail(email)) {
			ViewUtil.toggleTextInputLayoutError(_emailView,
					R.string.missing_email);
			focusView = _emailView;
			cancel = true;
		}

		if (cancel) {
			// There was an error; don't attempt login and focus the field
			// with an error.
			focusView.requestFocus();
		} else {
			// Show a progress spinner, and kick off a background task to
			// perform the user login attempt.
			_taskRunning = true;
			final AlertDialog progressDialog = ViewUtil
					.showProgressDialog(getActivity());
			new AsyncTask<Void, Void, Boolean>() {
				private final LoginFetcher _fetcher = new LoginFetcher();

				@Override
				protected Boolean doInBackground(Void... params) {
					// Runs off the main thread and returns only a success flag; details of a
					// failure stay in _fetcher.
					return _fetcher.request(email, password);
				}

				@Override
				protected void onPostExecute(Boolean success) {
					super.onPostExecute(success);
					// The flag is cleared before the detached check, so it never stays set after a
					// request ends.
					_taskRunning = false;
					// A fragment that has left its screen has no window left for the dialogs.
					if (getActivity() == null) {
						return;
					}
					progressDialog.dismiss();
					if (success) {
						final Intent intent = new Intent();
						intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE,
								TalderoAccountManager.ACCOUNT_TYPE);
						intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, email);
						intent.putExtra(AccountManager.KEY_AUTHTOKEN,
								AppEnvironment.getInstance().getAuthToken());
						onLoginSuccess(intent);
					} else {
						// No connection, or rejected credentials (no match or unauthorized)
						if (_fetcher.getError().getErrorType() == ApiRequestError.CONNECTION_ERROR) {
							ViewUtil.showNoNetworkConnectionToast();
						} else if (_fetcher.getError().getErrorType() == ApiRequestError.NO_RESULTS_ERROR
								|| _fetcher.getError().getErrorType() == ApiRequestError.HTTP_UNAUTHORIZED) {
							ViewUtil.showAlertMessage(getActivity(),
									R.string.wrong_access_data);
						} else {
							ViewUtil.showAlertMessage(getActivity(),
									R.string.unable_to_complete_request_please_retry_later);
						}
					}
				}
			}.execute();
		}
	}

	protected abstract void onLoginSuccess(Intent intent);

	/**
	 * Tolerates views that are not bound yet; passing null removes any error shown on the layout.
	 */
	private void resetErrorField() {
		if (_emailView != null)
			ViewUtil.toggleTextInputLayoutError(_emailView, null);
		if (_passwordView != null)
			ViewUtil.toggleTextInputLayoutError(_passwordView, null);
	}

}
