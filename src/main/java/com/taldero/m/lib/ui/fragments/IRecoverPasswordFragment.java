/*
 * Lets a user ask for a password-recovery email. A subclass supplies the layout and binds the view
 * switcher and email input in initUI, and onCreateView takes the text field from that input.
 * attemptRecoverPassword validates the trimmed address, runs the request on a background thread
 * behind a progress dialog, then either switches the view or reports the error. The _taskRunning
 * flag is set before the task starts and cleared when its result is handled, so calls made while a
 * request is pending return without effect.
 */
package com.taldero.m.lib.ui.fragments;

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
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AlertDialog;

import com.taldero.downloader.RecoverPasswordFetcher;
import com.taldero.generic.model.ApiRequestError;
import com.taldero.generic.model.AppEnvironment;
import com.taldero.m.lib.IBaseFragment;
import com.taldero.m.lib.R;
import com.taldero.m.lib.utils.Validator;
import com.taldero.m.lib.utils.ViewUtil;
import com.google.android.material.textfield.TextInputLayout;

public abstract class IRecoverPasswordFragment extends IBaseFragment{
    protected ViewSwitcher _viewSwitcher;
    protected TextInputLayout _emailView;
    protected EditText _emailField;
    /**
     * Guards attemptRecoverPassword against starting a second request while one is still pending.
     */
    private boolean _taskRunning;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutResource(), container, false);
        // initUI must assign _emailView here, since the next step dereferences it to get the text
        // field.
        initUI(rootView);

        // Email
        _emailField = _emailView.getEditText();

        // RTL direction is forced only on API levels above Jelly Bean (16), because
        // setTextDirection was added in API 17.
        if (AppEnvironment.getInstance().isRTL() && Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            _emailField.setTextDirection(View.TEXT_DIRECTION_RTL);
        }

        // Clear any error state once the layout is ready
        Handler handler = new Handler(Looper.getMainLooper());
        // Posted to the main looper so the reset runs after onCreateView has returned, not while
        // the view is being built.
        handler.post(new Runnable() {
            @Override
            public void run() {
                resetErrorField();
            }
        });

        return rootView;
    }

    protected abstract void initUI (View rootView);
    protected abstract int getLayoutResource ();

    public void attemptRecoverPassword() {

        if (_taskRunning) {
            return;
        }

        // Clears any error left by an earlier failed attempt before the new address is checked.
        resetErrorField();

        String email = _emailField.getText().toString().trim();

        // An address that fails validation shows the missing-email error and focuses the input,
        // and no request is sent.
        if (!(Validator.validateEmail(email))) {
            ViewUtil.toggleTextInputLayoutError(_emailView, R.string.missing_email);
            _emailView.requestFocus();
        } else {

            // Set before the task is built, so a second call while the dialog is showing returns
            // early at the guard above.
            _taskRunning = true;
            final AlertDialog progressDialog = ViewUtil.showProgressDialog(getActivity());

            AsyncTask<Void, Void, Boolean> recoverPasswordTask = new AsyncTask<Void, Void, Boolean>() {
                private final RecoverPasswordFetcher _fetcher = new RecoverPasswordFetcher();

                @Override
                protected Boolean doInBackground(Void... params) {
                    // Runs on a background thread and returns only the fetcher's boolean; any
                    // error detail is read later from this same fetcher instance.
                    return _fetcher.request(email);
                }

                @Override
                protected void onPostExecute(Boolean success) {
                    super.onPostExecute(success);

                    // onPostExecute runs on the main thread, so the flag and the dialog are
                    // cleared there before the outcome is shown.
                    _taskRunning = false;
                    progressDialog.dismiss();

                    if (success) {
                        // Shows the switcher's second child, whose content is set by the subclass
                        // layout.
                        _viewSwitcher.setDisplayedChild(1);
                    } else {
                        ApiRequestError error = _fetcher.getError();
                        String message = error.getErrorMessage();

                        // The error report is chosen in order: the server message when it is
                        // non-empty, then a no-connection toast for connection errors, otherwise a
                        // generic retry-later alert.
                        if (!TextUtils.isEmpty(message)) {
                            ViewUtil.showAlertMessage(getActivity(), message, null);
                        } else if (error.getErrorType() == ApiRequestError.CONNECTION_ERROR) {
                            ViewUtil.showNoNetworkConnectionToast();
                        } else {
                            ViewUtil.showAlertMessage(getActivity(), R.string.unable_to_complete_request_please_retry_later);
                        }
                    }

                }
            };

            recoverPasswordTask.execute();
        }
    }


    /**
     * Does nothing while _emailView is still null.
     */
    private void resetErrorField () {

        if (_emailView != null) {
            ViewUtil.toggleTextInputLayoutError(_emailView, null);
        }

    }

}
