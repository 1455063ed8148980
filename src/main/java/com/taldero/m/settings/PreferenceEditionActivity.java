/*
 * Shows a single-choice list of strings for one setting and returns the tapped index to the
 * activity that started it. The caller passes the title resource, the option strings and the
 * selected index as intent extras. The activity adds the list fragment and sets the app bar title.
 * The fragment reads the extras from the activity's intent, checks the current option, and on a
 * tap sets RESULT_OK with the position and finishes.
 */
package com.taldero.m.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

import com.taldero.m.BaseActivity;
import com.taldero.m.R;
import com.taldero.m.lib.ui.fonts.TalderoFonts.FontFamily;
import com.taldero.m.lib.ui.fonts.TalderoFonts.FontWeight;
import com.taldero.m.lib.ui.views.TalderoFontTextView;
import com.taldero.m.lib.utils.LocaleUtil;

public class PreferenceEditionActivity extends BaseActivity {

    /**
     * Extra keys shared with the caller, which reads the chosen index back under ARG_VALUE from
     * the result intent.
     */
    static final String ARG_TITLE_RES = "TITLE_RES";
    static final String ARG_TYPE = "TYPE";
    static final String ARG_VALUE = "VALUE";
    static final String ARG_VALUES = "VALUES";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Added on every creation into the layout's container, tagged with the fragment's class
        // name.
        SettingListFragment f = SettingListFragment.instantiate();
        getSupportFragmentManager().beginTransaction().add(R.id.activity_preference_edition, f, f.getClass().getName()).commit();

        updateActionBarTitleView();
    }

    @Override
    protected View getAppBarTitleView() {
        TalderoFontTextView tv = new TalderoFontTextView(this);
        setActionBarTitleStyle(tv, FontFamily.NORMAL, FontWeight.BOLD, R.dimen.action_bar_font_size, Gravity.START | Gravity.CENTER_VERTICAL);
        // Falls back to the generic settings title when the caller gave no title resource.
        tv.setText(getIntent().getIntExtra(ARG_TITLE_RES, R.string.settings));
        return tv;
    }

    @Override
    protected int getAppBarIconResource() {
        return (LocaleUtil.getInstance().isRTL()) ? R.drawable.ic_back_rtl : R.drawable.ic_back;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_preference_edition;
    }

    @Override
    protected int getMenuResource() {
        return 0;
    }

    @Override
    protected boolean[] getSettingsEnabledControls() {
        return new boolean[]{};
    }

    enum SettingType {LIST, CHECK, TEXT_EDIT}

    public static class SettingListFragment extends ListFragment {

        static SettingListFragment instantiate() {
            return new SettingListFragment();
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            Intent i = getActivity().getIntent();

            // The list rows come straight from the ARG_VALUES string array, so a returned position
            // indexes that same array.
            setListAdapter(new ArrayAdapter<>(getActivity(), R.layout.item_setting_option, i.getStringArrayExtra(ARG_VALUES)));
            // With no ARG_VALUE extra, the first option (index 0) is shown as selected.
            int sel = i.getIntExtra(ARG_VALUE, 0);
            ListView lv = getListView();

            lv.setDivider(null);
            lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            // Single choice mode lets the current option show as checked; setSelection then
            // scrolls so it is visible in a long list.
            lv.setItemChecked(sel, true);
            setSelection(sel);
        }

        @Override
        public void onListItemClick(ListView l, View v, int position, long id) {
            // The result carries only the tapped position, not its text, so the caller must map it
            // back through its own list of values. Pressing back sets no result, and the caller
            // ignores anything other than RESULT_OK.
            Intent i = new Intent();
            i.putExtra(ARG_VALUE, position);
            getActivity().setResult(RESULT_OK, i);
            getActivity().finish();
        }
    }
}
