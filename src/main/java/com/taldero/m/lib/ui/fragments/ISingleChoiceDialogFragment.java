/*
 * Dialog showing a single-choice list built from a title resource, a string array and a
 * preselected position, all taken from its arguments. init fills the list; a tap dismisses the
 * dialog and then reports the tapped position to the registered SingleChoiceListener. onStart
 * posts a task to the main looper that checks the preselected row and scrolls it toward the middle
 * of the visible rows. That scroll uses a row height measured once and shared by all instances.
 */
package com.taldero.m.lib.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.taldero.m.lib.IDialogFragment;
import com.taldero.m.lib.utils.IResourcesUtil;

public abstract class ISingleChoiceDialogFragment extends IDialogFragment {
    public static final String TAG = "ISingleChoiceDialogFragment";

    protected static final String DIALOG_TITLE = "DIALOG_TITLE";
    protected static final String ITEMS = "ITEMS";
    protected static final String SELECTED = "SELECTED";
    /**
     * Static, so it is shared by every instance and subclass; 0 means not yet measured, and the
     * first instance fills it in onCreate.
     */
    protected static int ITEM_HEIGHT;

    protected int _titleRes;
    protected TextView _dialogTitleView;
    protected String[] _items;
    protected int _selected;
    protected ListView _listView;
    protected ArrayAdapter<String> _adapter;
    protected SingleChoiceListener _singleChoicelistener;
    private final Handler _handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        _titleRes = getArguments().getInt(DIALOG_TITLE);
        _items = getArguments().getStringArray(ITEMS);
        // Defaults to 0 when the argument is absent, so the first row is then preselected.
        _selected = getArguments().getInt(SELECTED);

        if (ITEM_HEIGHT == 0) {
            ITEM_HEIGHT = getListItemMinHeight();
        }
    }

    @Override
    protected void init() {
        _dialogTitleView.setText(_titleRes);

        _adapter = new ArrayAdapter<>(getActivity(), getLayoutItemResource(), _items);
        _listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        _listView.setAdapter(_adapter);

        _listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismisses before calling the listener, so the listener runs while the dialog is
                // already being dismissed.
                dismiss();

                if (_singleChoicelistener != null) {
                    _singleChoicelistener.onItemSelected(position);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        // Posted so it runs after the list has laid out its rows, because the visible positions
        // are needed to compute the offset.
        _handler.post(new Runnable() {
            @Override
            public void run() {
                _listView.setItemChecked(_selected, true);
                // Example: rows 0 to 8 visible give 8, halved to 4; times a row height of 48 that
                // gives 192, so the selected row is placed 192 pixels below the top.
                int height = _listView.getLastVisiblePosition() - _listView.getFirstVisiblePosition();
                height /= 2;
                height = height * ITEM_HEIGHT;
                _listView.setSelectionFromTop(_selected, height);
            }
        });
    }

    public void setSingleChoiceListener(SingleChoiceListener singleChoiceListener) {
        _singleChoicelistener = singleChoiceListener;
    }

    @Override
    protected void updateViews() {
    }

    /**
     * Subclasses can override this to change the row height used for centering.
     */
    protected int getListItemMinHeight() {
        return (int) IResourcesUtil.getListPreferredItemHeight(getActivity());
    }

    /**
     * Subclasses can override this to supply their own row layout for the adapter.
     */
    protected int getLayoutItemResource() {
        return android.R.layout.simple_list_item_single_choice;
    }

    public interface SingleChoiceListener {
        void onItemSelected(int selected);
    }
}
