/*
 * Base screen where the user writes a review message and an optional email and sends them by mail
 * through RateThisAppHelper. Subclasses supply the layout and view ids. onCreate wires up the
 * toolbar, a send button that is clickable only while the message has non-blank text, and a cancel
 * button that closes the screen. Sending hides the keyboard and shows a progress dialog until the
 * mail callback arrives. The screen then either closes and records the review as sent, or offers a
 * retry in a snackbar.
 */
package com.taldero.m.lib.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.taldero.m.lib.IBaseActivity;
import com.taldero.m.lib.R;
import com.taldero.m.lib.mail.MailCallback;
import com.taldero.m.lib.utils.RateThisAppHelper;
import com.taldero.m.lib.utils.ViewUtil;
import com.google.android.material.snackbar.Snackbar;

public abstract class ISendAppReviewActivity extends IBaseActivity {

    protected Toolbar _appBar;
    protected ImageButton _sendMessageButton;
    protected ImageButton _cancelButton;
    protected EditText _userMessage;
    protected EditText _userEmail;

    @Override
    protected abstract int getLayoutResource();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //create toolbar and set as actionBar
        _appBar = (Toolbar) findViewById(getAppBarResource());
        // Any of the looked-up views may be absent from a subclass layout; the toolbar, send,
        // cancel and message blocks are skipped when their id is not found.
        if(_appBar!=null){
            setSupportActionBar(_appBar);
            ActionBar actionBar = getSupportActionBar();
            if(actionBar!=null) {
                actionBar.setDisplayShowTitleEnabled(false);
            }
        }



        _sendMessageButton = (ImageButton) findViewById(getSendButtonResource());
        if (_sendMessageButton != null) {
            _sendMessageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeKeyBoard();
                    sendMessage();
                }
            });
            // Send stays disabled until the message has non-blank text. This comes after the
            // listener, which makes the button clickable.
            changeSendButtonStatus(false);
        }


        _cancelButton = (ImageButton) findViewById(getCancelButtonResource());
        if (_cancelButton != null) {
            _cancelButton.setEnabled(true);
            _cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel only finishes the activity; nothing is sent or saved.
                    finish();
                }
            });
        }


        /** BEGIN: add comment user **/

        _userMessage = (EditText) findViewById(getUserMessageResource());
        if (_userMessage != null) {
            _userMessage.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Whitespace-only text counts as empty: "  " disables send, while " hi "
                    // enables it.
                    boolean emptyMsg = s.toString().trim().length() == 0;
                    changeSendButtonStatus(!emptyMsg);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }


        _userEmail = (EditText) findViewById(getUserMailResource());

        /** END: add comment user **/
    }


    protected abstract int getAppBarResource();

    protected abstract int getSendButtonResource();

    protected abstract int getCancelButtonResource();

    protected abstract int getUserMessageResource();

    protected abstract int getUserMailResource();

    /**
     * BEGIN: SEND MAIL
     **/

    private void changeSendButtonStatus(boolean enable) {
        if (_sendMessageButton != null) {
            // A disabled button is shown at half opacity; clickability, not the enabled state, is
            // what blocks taps.
            float alpha = .5f;
            if (enable) {
                alpha = 1.0f;
            }

            _sendMessageButton.setAlpha(alpha);
            _sendMessageButton.setClickable(enable);
        }
    }


    private void sendMessage() {
        // The dialog is dismissed in the callback before the result is handled, on success and
        // failure alike.
        final AlertDialog progressDialog = ViewUtil.showProgressDialog(this);

        RateThisAppHelper.sendComment(_userMessage.getText().toString(), _userEmail.getText().toString(), new MailCallback() {
            @Override
            public void onMailFinished(boolean successful) {
                progressDialog.dismiss();
                mailFinishedAction(successful);
            }
        });
    }

    private void closeKeyBoard() {
        View view = this.getCurrentFocus();
        // Hiding uses the focused view's window token, so with no focused view the keyboard is
        // left as it is.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void mailFinishedAction(boolean successful) {
        if(successful) {
            // The review is only marked as sent when the mail succeeded.
            ISendAppReviewActivity.this.finish();
            RateThisAppHelper.getInstance().reviewSent();
        } else {
            // The snackbar attaches to R.id.send_app_review_layout, so subclass layouts need a
            // view with that id; it stays on screen until the user acts.
            final Snackbar snackbar = Snackbar.make(findViewById(R.id.send_app_review_layout), R.string.error_comment, Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction(R.string.try_later, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The retry action dismisses this snackbar and sends the current text again,
                    // which shows a new progress dialog.
                    snackbar.dismiss();
                    sendMessage();
                }
            });
            snackbar.setActionTextColor(ContextCompat.getColor(getBaseContext(), R.color.orange_taldero));

            //set max lines on snackbar
            TextView snackbarText = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
            // Up to four lines are allowed so a longer error message is not cut short.
            snackbarText.setMaxLines(4);

            snackbar.show();
        }
    }


}
