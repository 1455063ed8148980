/*
 * Builds a single-choice list dialog. The factory stores a title id, the item strings and the
 * index of the preselected item as arguments. The class binds the inherited title and list views
 * and supplies the row layout and the minimum row height.
 */
package com.taldero.m.ui.fragments;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.taldero.m.R;
import com.taldero.m.lib.ui.fragments.ISingleChoiceDialogFragment;

public class SingleChoiceDialogFragment extends ISingleChoiceDialogFragment {

    /**
     * checkedItemIndex is stored as given, with no check against the length of list.
     */
    public static ISingleChoiceDialogFragment newInstance(int dialogTitle, String[] list, int checkedItemIndex) {
        ISingleChoiceDialogFragment dialog = new SingleChoiceDialogFragment();

        Bundle args = new Bundle();
        args.putInt("DIALOG_TITLE", dialogTitle);
        args.putStringArray("ITEMS", list);
        args.putInt("SELECTED", checkedItemIndex);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    protected void findViewsById() {
        _dialogTitleView = (TextView) _rootView.findViewById(R.id.dialog_title);
        _listView = (ListView) _rootView.findViewById(R.id.list);
    }

    @Override
    protected int getListItemMinHeight() {
        // getDimensionPixelSize converts the dimension to whole pixels for the current screen
        // density.
        return getResources().getDimensionPixelSize(R.dimen.list_item_min_height);
    }

    @Override
    protected int getLayoutItemResource() {
        // This layout is used for each list row and is separate from the dialog layout returned by
        // getLayoutResource.
        return R.layout.row_list_item_single_choice;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_dialog_single_choice;
    }

    @Override
    protected int getThemeResource() {
        return R.style.TalderoDialogAlert;
    }

}
