/*
 * A text view that acts as a dropdown: a click opens a modal ListPopupWindow anchored to the view
 * and filled from an ArrayAdapter. Picking a row copies that row's text onto the view, stores its
 * index and reports the item to the typed listener. The initView overloads load the items and
 * enable the view only when there is something to pick. The updateView overloads set the text and
 * index directly and close the popup if it is open. When the popup opens, a posted task checks the
 * stored index in the list and scrolls that row towards the middle.
 */
package com.taldero.m.lib.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.content.ContextCompat;

import com.taldero.m.lib.R;
import com.taldero.m.lib.utils.DrawableUtil;

import java.util.Collection;

public class SpinnerTalderoFontTextView<T> extends TalderoFontTextView implements AdapterView.OnItemClickListener {

    public interface SpinnerTalderoFontTextViewListener <T> {
        void onItemSelected(T item, int index);
    }

    /**
     * Backs the popup list. initView(ArrayAdapter, T[]) replaces it and attaches the new adapter
     * to the popup, so the popup and this field keep pointing at the same adapter.
     */
    private ArrayAdapter<T> _adapter;
    private final ListPopupWindow _listPopupWindow;
    private SpinnerTalderoFontTextViewListener<T> _listener;
    /**
     * Index into _adapter of the current choice, used to check and scroll to that row when the
     * popup opens. Setters do not range-check it, and initView resets it to 0.
     */
    private int _selectedPosition;
    private final Handler _handler = new Handler(Looper.getMainLooper());
    private final int _dropdownViewResource;

    /**
     * Row height in pixels, held in a static field shared by every instance. The first constructor
     * that finds it still 0 loads it from resources, and it is used only for the scroll offset in
     * showListPopupWindow.
     */
    private static int ITEM_HEIGHT = 0;

    public SpinnerTalderoFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_chevron_down);
        // Tints the chevron with the text colour current at construction, so it matches the text.
        drawable.setColorFilter(this.getCurrentTextColor(), PorterDuff.Mode.SRC_ATOP);
        DrawableUtil.setCompoundDrawable(this, null, null, drawable, null);

        // Read off attrs.
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SpinnerTalderoFontTextView, 0, 0);
        // Falls back to the platform's one-line dropdown row when the layout attribute is absent.
        _dropdownViewResource = a.getResourceId(R.styleable.SpinnerTalderoFontTextView_dropdown_view_resource, android.R.layout.simple_dropdown_item_1line);
        a.recycle();

        _selectedPosition = 0;

        _adapter = new ArrayAdapter<T>(getContext(), _dropdownViewResource);
        _listPopupWindow = new ListPopupWindow(context);
        _listPopupWindow.setAdapter(_adapter);
        _listPopupWindow.setAnchorView(this);
        _listPopupWindow.setModal(true);
        _listPopupWindow.setOnItemClickListener(this);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showListPopupWindow();
            }
        });

        if(ITEM_HEIGHT == 0) {
            ITEM_HEIGHT = getResources().getDimensionPixelSize(R.dimen.list_item_min_height);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        _selectedPosition = position;
        this.setText(((TextView)view).getText());

        _listPopupWindow.dismiss();
        if(_listener != null) {
            _listener.onItemSelected(_adapter.getItem(position), position);
        }
    }

    private void showListPopupWindow() {
        _listPopupWindow.show();
        _listPopupWindow.postShow();

        // Once the list is shown, check the selected item and scroll it towards the middle.
        _handler.post(new Runnable() {
            @Override
            public void run() {
                // The task runs on the main looper after the current show call returns. The
                // isShowing and null checks skip the work when the popup has already closed or has
                // no list.
                if (_listPopupWindow.isShowing()) {
                    ListView listView = _listPopupWindow.getListView();
                    if (listView != null) {
                        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
                        listView.setItemChecked(_selectedPosition, true);
                        // Offset is half the visible row count times ITEM_HEIGHT. For example,
                        // with rows 0 to 6 visible, (6 - 0) / 2 = 3, so the selected row is placed
                        // three row heights below the top.
                        int offset = ITEM_HEIGHT * ((listView.getLastVisiblePosition() - listView.getFirstVisiblePosition()) / 2);
                        listView.setSelectionFromTop(_selectedPosition, offset);
                    }
                }
            }
        });
    }

    /**
     * Replaces this view's own popup listener. After this call, onItemClick here no longer runs,
     * so the text, _selectedPosition and the typed listener are no longer updated by clicks.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        _listPopupWindow.setOnItemClickListener(listener);
    }

    public void setSpinnerTalderoFontTextViewListener(SpinnerTalderoFontTextViewListener<T> listener) {
        _listener = listener;
    }

    /**
     * Resets the selection to the first item but leaves the displayed text unchanged. It disables
     * the view when the adapter is empty, so a click cannot open an empty popup.
     */
    private void updateAfterInitView() {
        _adapter.notifyDataSetChanged();
        _selectedPosition = 0;
        setEnabled(!_adapter.isEmpty());
    }

    public void initView(Collection<T> values) {
        _adapter.clear();
        _adapter.addAll(values);

        updateAfterInitView();
    }

    public void initView(T[] values){
        _adapter.clear();
        _adapter.addAll(values);

        updateAfterInitView();
    }

    /**
     * Swaps in a caller-supplied adapter and points the popup at it before filling it. The
     * previous adapter is dropped.
     */
    public void initView(ArrayAdapter<T> adapter, T[] values){
        _adapter = adapter;
        _listPopupWindow.setAdapter(_adapter);
        initView(values);
    }

    public void updateView(String text, int position) {
        _selectedPosition = position;
        setText(text);

        if (_listPopupWindow.isShowing()) {
            _listPopupWindow.dismiss();
        }
    }

    /**
     * The position must be a valid adapter index. The item's toString becomes the text.
     */
    public void updateView(int position) {
        updateView(_adapter.getItem(position).toString(), position);
    }

    public void updateView(int stringId, int position) {
        _selectedPosition = position;
        setText(stringId);

        if (_listPopupWindow.isShowing()) {
            _listPopupWindow.dismiss();
        }
    }
}
