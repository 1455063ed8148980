/*
 * Builds the contact-agent dialog. It stores the purchase id and the agent's contact details as
 * fragment arguments, and it binds the inherited view fields to this app's layout ids and widget
 * types.
 */
package com.taldero.m.ui.fragments;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.taldero.m.R;
import com.taldero.m.lib.ui.fragments.IContactAgentDialogFragment;
import com.taldero.m.lib.ui.views.LoadingView;

public class ContactAgentDialogFragment extends IContactAgentDialogFragment {

    public static final String TAG = "ContactAgentDialogFragment";

    /**
     * Values go into a Bundle through setArguments rather than constructor fields, so the
     * framework can recreate the fragment with the same values.
     */
    public static ContactAgentDialogFragment newInstance(int purchaseId, String agentName, String phone, String extension, String email) {
        ContactAgentDialogFragment dialog = new ContactAgentDialogFragment();

        Bundle args = new Bundle();
        // These key strings are the only link to wherever the arguments are read back, so renaming
        // one here breaks that lookup.
        args.putInt("PURCHASE_ID", purchaseId);
        args.putString("AGENT_NAME", agentName);
        args.putString("PHONE", phone);
        args.putString("EXTENSION", extension);
        args.putString("EMAIL", email);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    protected void findViewsById() {
        // Lookups run on _rootView, so the layout from getLayoutResource must already be inflated.
        // Each cast must match the widget type in that layout, or a ClassCastException is thrown.
        _loadingView = (LoadingView) _rootView.findViewById(R.id.dialog_contact_loading);
        _agentNameView = (TextView) _rootView.findViewById(R.id.dialog_contact_agent_name);
        _phoneView = (TextView) _rootView.findViewById(R.id.dialog_contact_agent_phone);
        _extensionView = (TextView) _rootView.findViewById(R.id.dialog_contact_agent_extension);
        _emailView = (TextView) _rootView.findViewById(R.id.dialog_contact_agent_email);
        _messageView = (EditText) _rootView.findViewById(R.id.dialog_contact_message);
        _viewSwitcher = (ViewSwitcher) _rootView.findViewById(R.id.dialog_contact_view_switcher);
        _sendButton = (Button) _rootView.findViewById(R.id.dialog_contact_button_send);
        // The cancel control is kept as a plain View without a cast, so any widget type works for
        // it.
        _cancelButton = _rootView.findViewById(R.id.dialog_contact_button_cancel);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_dialog_contact_agent;
    }

}
