/*
 * Supplies ISendAppReviewActivity with the layout and with the view ids of the app bar, the send
 * and cancel buttons, and the email and message fields. The superclass holds the screen's
 * behaviour, and onCreate adds nothing to it.
 */
package com.taldero.m.user;

import android.os.Bundle;

import com.taldero.m.R;
import com.taldero.m.lib.user.ISendAppReviewActivity;

public class SendAppReviewActivity extends ISendAppReviewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.send_app_review_fragment;
    }

    @Override
    protected int getAppBarResource() {
        return R.id.send_review_appbar;
    }

    @Override
    protected int getSendButtonResource(){
        return R.id.send_review_appbar_send_button;
    }
    @Override
    protected int getCancelButtonResource(){
        return R.id.send_review_appbar_cancel_button;
    }
    @Override
    protected int getUserMailResource(){
        return R.id.send_review_user_email_text;
    }
    @Override
    protected int getUserMessageResource(){
        return R.id.send_review_user_text;
    }

}
