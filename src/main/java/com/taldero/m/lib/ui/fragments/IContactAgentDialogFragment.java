/*
 * Abstract dialog that shows an agent's name, phone, extension and email from its argument bundle
 * and sends a typed message for a purchase. Subclasses bind the view fields; init fills them from
 * the arguments and wires the listeners. Send stays enabled only while the trimmed message is
 * non-empty. Sending runs on an AsyncTask: the window background turns transparent while the
 * loading view runs, and is then restored from the saved theme value. On success, the switcher
 * advances and Send becomes an OK button that dismisses. On failure, an alert is shown, and for an
 * unauthorized error the hosting activity is also finished.
 */
package com.taldero.m.lib.ui.fragments;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.taldero.downloader.ContactAgentFetcher;
import com.taldero.generic.model.ApiRequestError;
import com.taldero.generic.model.AppEnvironment;
import com.taldero.m.lib.IDialogFragment;
import com.taldero.m.lib.R;
import com.taldero.m.lib.ui.views.TalderoFontTextView;
import com.taldero.m.lib.ui.views.LoadingView;
import com.taldero.m.lib.utils.IResourcesUtil;
import com.taldero.m.lib.utils.ViewUtil;

/**
 * This class provides a generic Agent contact fragment implementation.
 * Different clients of m-lib library may implement their own fragment while extending this class.
 */
public abstract class IContactAgentDialogFragment extends IDialogFragment {
    /**
     * Argument keys read in init: PURCHASE_ID holds an int, and the other keys hold strings.
     */
    protected static final String   PURCHASE_ID =       "PURCHASE_ID";
    protected static final String   AGENT_NAME =        "AGENT_NAME";
    protected static final String   PHONE =             "PHONE";
    protected static final String   EXTENSION =         "EXTENSION";
    protected static final String   EMAIL =             "EMAIL";

    protected TextView      _agentNameView;
    protected TextView      _phoneView;
    protected TextView      _extensionView;
    protected TextView      _emailView;

    protected EditText      _messageView;
    protected Button        _sendButton;
    protected View          _cancelButton;

    protected ViewSwitcher  _viewSwitcher;
    protected LoadingView   _loadingView;

    /**
     * Taken from the arguments in init and sent with the message.
     */
    private int             _purchaseId;
    /**
     * The theme's window background, saved in init so endLoading can restore it after startLoading
     * clears it.
     */
    private int             _backgroundResource;

    @Override
    protected int getThemeResource() {
        return R.style.AlertDialogTheme;
    }

    /**
     * Every view field must already be bound before this runs. The phone view must be a
     * TalderoFontTextView, or the cast below throws ClassCastException.
     */
    @Override
    protected void init() {
        final Bundle args = getArguments();

        // Bundle.getInt returns 0 when the key is absent.
        _purchaseId = args.getInt(PURCHASE_ID);
        _agentNameView.setText(args.getString(AGENT_NAME));
        ((TalderoFontTextView)_phoneView).forceLTR();
        _phoneView.setText(args.getString(PHONE));
        _extensionView.setText(args.getString(EXTENSION));
        _emailView.setText(args.getString(EMAIL));

        // Re-evaluates the Send button after every edit.
        _messageView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateViews();
            }
        });

        // For RTL languages align text to the right
        if (AppEnvironment.getInstance().isRTL() && Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            // API level 17 introduced the textAlignment property for that purpose
            _messageView.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        }

        _sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });

        _cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Resolves windowBackground from this dialog's own theme, the same one getThemeResource
        // supplies.
        _backgroundResource = IResourcesUtil.getThemeAttrResource(getContext(), getThemeResource(),
                android.R.attr.windowBackground);
    }

    @Override
    protected void updateViews() {
        // The text is trimmed, so a whitespace-only message keeps Send disabled.
        _sendButton.setEnabled(!getMessage().isEmpty());
    }

    @Override
    public void onCreate(Bundle args) {
        super.onCreate(args);

        // Back presses and outside touches do not close the dialog; it closes through the dismiss
        // calls on the buttons and in the unauthorized alert.
        setCancelable(false);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View root = super.onCreateView(inflater, container, savedInstanceState);

        root.setFocusableInTouchMode(true);
        // Touching the root lets ViewUtil decide whether to clear focus from the focused child.
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewUtil.clearFocusIfProceeds(getDialog().getCurrentFocus(), event);
                // Returning false leaves the touch event unconsumed.
                return false;
            }
        });

        return root;
    }

    private void sendMessage() {
        // Declared final so that onPostExecute can read the error from the same fetcher after the
        // request.
        final ContactAgentFetcher fetcher = new ContactAgentFetcher();

        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                // Runs off the UI thread and returns true on success.
                return fetcher.request(_purchaseId, getMessage());
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // Runs on the UI thread before the request starts.
                startLoading();
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);

                endLoading();

                if (!result) {
                    // On an unauthorized error, the alert's callback dismisses the dialog and
                    // finishes the activity; other errors leave the dialog open so the user can
                    // retry.
                    if (fetcher.getError().getErrorType() == ApiRequestError.HTTP_UNAUTHORIZED) {
                        ViewUtil.showAlertMessage(getActivity(), R.string.unable_to_complete_request_please_retry_later,
                                new Runnable() {
                            @Override
                            public void run() {
                                dismiss();
                                getActivity().finish();
                            }
                        });
                    }
                    else {
                        ViewUtil.showAlertMessage(getActivity(), R.string.unable_to_complete_request_please_retry_later);
                    }
                }
                else {
                    // Advances the switcher to its next child.
                    _viewSwitcher.showNext();

                    // Hide cancel button
                    ViewUtil.setVisible(_cancelButton, false);

                    // Close dialog when the user acknowledges that the message was sent
                    _sendButton.setText(R.string.ok);
                    // Replaces the sendMessage listener, so tapping OK only dismisses and does not
                    // send the message again.
                    _sendButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });
                }
            }
        }.execute();
    }

    /**
     * Used both to enable Send and as the text that is sent.
     */
    private String getMessage() {
        return _messageView.getText().toString().trim();
    }

    private void setWindowBackground(int resource) {
        // getWindow can return null, so the background change is skipped in that case.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(resource);
        }
    }

    private void startLoading() {
        // Clears the window background while the loading view runs; endLoading restores the saved
        // theme background.
        setWindowBackground(android.R.color.transparent);
        _loadingView.startLoading();
    }

    private void endLoading() {
        setWindowBackground(_backgroundResource);
        _loadingView.endLoading();
    }
}
