/*
 * A dialog fragment with two modes that share one layout: a rate-the-app prompt with three buttons
 * and an ask-to-send-comment prompt with two buttons. updateViews picks the mode from dialogType,
 * which defaults to rate mode, and shows one set of text and button containers while hiding the
 * other. Each button dismisses the dialog and then posts a message id to the RateThisAppHelper
 * given through setHandler, which decides what happens next. findViewsById must have filled the
 * view fields before init or updateViews run, because both dereference them without null checks.
 */
package com.taldero.m.lib.ui.fragments;

import android.content.res.Resources;
import android.view.View;

import com.taldero.m.lib.IDialogFragment;
import com.taldero.m.lib.R;
import com.taldero.m.lib.ui.views.TalderoFontTextView;
import com.taldero.m.lib.utils.RateThisAppHelper;
import com.taldero.m.lib.utils.ViewUtil;

public class RateThisAppDialogFragment extends IDialogFragment
{
    /**
     * Only TYPE_SEND_COMMENT_DIALOG changes the layout; any other int, not only 1, is treated as
     * rate mode by updateViews.
     */
    public static final int TYPE_RATE_APP_DIALOG =1;
    public static final int TYPE_SEND_COMMENT_DIALOG =2;

    private int dialogType = TYPE_RATE_APP_DIALOG;
    /**
     * Receiver of the button message ids; while it is null, a button click only dismisses the
     * dialog.
     */
    private RateThisAppHelper handler;

    public final static String TAG = "RateThisAppDialogFragment";

    //rateAppContainer
    protected View _rateAppButtonsContainer;
    protected View _rateAppTextContainer;
    protected View _alertHeader;
    protected TalderoFontTextView _rateAppExperienceTaldero;
    protected View _rateAppButtonOne;
    protected View _rateAppButtonTwo;
    protected View _rateAppButtonThree;

    //askToSendCommentContainer
    protected View _askToSendCommentButtonOne;
    protected View _askToSendCommentButtonTwo;
    protected View _askToSendCommentButtonsContainer;
    protected View _askToSendCommentTextContainer;

    public RateThisAppDialogFragment()
    {
        this._resize = true;
    }

    @Override
    protected int getThemeResource()
    {
        return R.style.AlertDialogTheme;
    }

    @Override
    protected int getLayoutResource()
    {
        return R.layout.rate_this_app_dialog_fragment;
    }

    @Override
    protected void findViewsById()
    {
        //rateAppContainer
        _alertHeader = _rootView.findViewById(R.id.rate_app_header);
        _rateAppTextContainer = _rootView.findViewById(R.id.rate_app_text);
        _askToSendCommentTextContainer = _rootView.findViewById(R.id.send_comment_text);
        _rateAppButtonsContainer = _rootView.findViewById(R.id.rate_app_buttons);
        _askToSendCommentButtonsContainer = _rootView.findViewById(R.id.send_comment_buttons);
        _rateAppExperienceTaldero = (TalderoFontTextView) _rootView.findViewById(R.id.rate_app_experience_taldero);
        _rateAppButtonOne =  _rootView.findViewById(R.id.rate_app_button_one);
        _rateAppButtonTwo=  _rootView.findViewById(R.id.rate_app_button_two);
        _rateAppButtonThree=  _rootView.findViewById(R.id.rate_app_button_three);

        //askToSendCommentContainer
        _askToSendCommentButtonOne =  _rootView.findViewById(R.id.send_comment_button_one);
        _askToSendCommentButtonTwo =  _rootView.findViewById(R.id.send_comment_button_two);

    }

    @Override
    protected void init() {
        final Resources resources =getResources();
        // Change experience text
        _rateAppExperienceTaldero.setText(String.format("%s %s",resources.getString(R.string.experience_taldero_app),resources.getString(R.string.give_us_five_stars)));
        // Every listener below calls dismiss() before sending its message, so the helper is told
        // about the choice only after this dialog has been asked to close.
        _rateAppButtonOne.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dismiss();
                sendMessageToHandler(RateThisAppHelper.MSG_SEND_TO_RATE_APP);
            }
        });

        _rateAppButtonTwo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dismiss();
                // The middle rate button does not open the rating itself; it sends the id for the
                // ask-to-send-comment step instead.
                sendMessageToHandler(RateThisAppHelper.MSG_SHOW_ASK_SEND_COMMENT_ALERT);
            }
        });

        _rateAppButtonThree.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dismiss();
                // The third rate button and the second comment button both send MSG_SHOW_LATER, so
                // the helper cannot tell which prompt was declined.
                sendMessageToHandler(RateThisAppHelper.MSG_SHOW_LATER);
            }
        });

        _askToSendCommentButtonOne.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                dismiss();
                sendMessageToHandler(RateThisAppHelper.MSG_SHOW_SEND_COMMENT_VIEW);
            }
        });

        _askToSendCommentButtonTwo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dismiss();
                sendMessageToHandler(RateThisAppHelper.MSG_SHOW_LATER);
            }
        });

    }

    @Override
    protected void updateViews() {
        // Any value other than TYPE_SEND_COMMENT_DIALOG falls through to the rate layout.
        if(dialogType == TYPE_SEND_COMMENT_DIALOG)
        {
            prepareshowAskToSendCommentAlert();
        }
        else
        {
            prepareRateThisAppAlert();
        }
    }

    /**
     * Messages carry only the id, with no data; with no handler set, the click is silently dropped
     * after the dismiss.
     */
    private void sendMessageToHandler(int messageId)
    {
        if(handler!= null)
        {
            handler.sendEmptyMessage(messageId);
        }
    }

    /**
     * The two prepare methods keep the two groups mutually exclusive, so exactly one set of text
     * and buttons is visible.
     */
    private void prepareRateThisAppAlert() {
        _alertHeader.setVisibility(View.VISIBLE);
        _rateAppTextContainer.setVisibility(View.VISIBLE);
        _rateAppButtonsContainer.setVisibility(View.VISIBLE);

        _askToSendCommentTextContainer.setVisibility(View.GONE);
        _askToSendCommentButtonsContainer.setVisibility(View.GONE);
    }

    /**
     * The shared header is hidden too, so the comment prompt shows no header.
     */
    private void prepareshowAskToSendCommentAlert() {
        _alertHeader.setVisibility(View.GONE);
        _rateAppTextContainer.setVisibility(View.GONE);
        _rateAppButtonsContainer.setVisibility(View.GONE);
        _askToSendCommentTextContainer.setVisibility(View.VISIBLE);
        _askToSendCommentButtonsContainer.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getDialogWidth()
    {
        // Width is 80% of the screen width, truncated by the cast; for example 1000 px gives 800
        // and 1079 px gives 863.
        return (int) (ViewUtil.getScreenSize().x* 0.80);
    }
    public void setHandler(RateThisAppHelper handler)
    {
        this.handler = handler;
    }

    /**
     * Only takes effect the next time updateViews runs; it does not relayout an already shown
     * dialog by itself.
     */
    public void setDialogType(int dialogType)
    {
        this.dialogType = dialogType;
    }
}
