/*
 * Shows the chosen reference point as text with a tinted end caret. When tapped, it opens an
 * anchored modal dropdown that lists a city-center entry followed by the POIs passed to initView.
 * Picking an entry goes through onItemClick, which updates the label and the remembered position
 * via updateView, then notifies the ReferencePOIFilterListener and closes the popup. initView must
 * run before the popup is useful, since the adapter starts empty, and reset returns the label to
 * the city-center text. In layout-editor preview only the label is set; no popup, adapter or click
 * handling is built.
 */
package com.taldero.m.lib.ui.views.interfaces;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.ListPopupWindow;

import com.taldero.hotel.model.POI;
import com.taldero.m.lib.R;
import com.taldero.m.lib.ui.views.TalderoFontTextView;

import java.util.ArrayList;
import java.util.List;

public class IReferencePOIFilterView extends TalderoFontTextView implements AdapterView.OnItemClickListener {

    private final ListPopupWindow _listPopupWindow;
    private ArrayAdapter<POI> _adapter;
    private final int _dropdownViewResource;
    private int _selectedPosition;
    private final POI _cityCenterPOI;
    private ReferencePOIFilterListener _listener;


    public IReferencePOIFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Drawable caretDrawable = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Slot 2 is the end drawable in relative order, or the right-hand one on older
            // platforms.
            caretDrawable = getCompoundDrawablesRelative()[2];
        } else {
            caretDrawable = getCompoundDrawables()[2];
        }

        if (caretDrawable != null) {
            // SRC_ATOP paints the caret in the text color while keeping its shape, and the
            // drawable is set again with intrinsic bounds so the tinted version is shown.
            caretDrawable.setColorFilter(getCurrentTextColor(), PorterDuff.Mode.SRC_ATOP);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, caretDrawable, null);
            } else {
                setCompoundDrawablesWithIntrinsicBounds(null, null, caretDrawable, null);
            }
        }

        if (isInEditMode()) {
            this.setText(R.string.city_center);
            _listPopupWindow = null;
            _cityCenterPOI = null;
            _dropdownViewResource = 0;
        } else {
            TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.IReferencePOIFilterView, 0, 0);
            // The dropdown rows use the platform one-line item layout when the attribute is
            // absent.
            _dropdownViewResource = ta.getResourceId(R.styleable.IReferencePOIFilterView_dropdown_view_resource, android.R.layout.simple_dropdown_item_1line);
            ta.recycle();
            _selectedPosition = 0;
            _cityCenterPOI = new POI(getResources().getString(R.string.city_center), null);


            _adapter = new ArrayAdapter<>(getContext(), _dropdownViewResource);
            _listPopupWindow = new ListPopupWindow(context);
            _listPopupWindow.setAdapter(_adapter);
            _listPopupWindow.setAnchorView(IReferencePOIFilterView.this);
            _listPopupWindow.setModal(true);
            _listPopupWindow.setOnItemClickListener(this);

            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showListPopupWindow();
                }
            });
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes the adapter list, where after initView index 0 is the city-center entry
        // built in the constructor.
        POI selectedPOI = _adapter.getItem(position);
        updateView(selectedPOI);

        if (_listener != null) {
            _listener.onPOISelected(selectedPOI);
        }

        _listPopupWindow.dismiss();
    }


    private void showListPopupWindow() {
        _listPopupWindow.show();
        _listPopupWindow.postShow();
        // The popup's list only exists once it is shown, so the remembered selection is applied
        // after show.
        _listPopupWindow.setSelection(_selectedPosition);
    }


    public void setReferencePOIFilterListener(ReferencePOIFilterListener listener) {
        _listener = listener;
    }


    public void initView(List<POI> pois) {
        List<POI> aux = new ArrayList<POI>();
        aux.add(_cityCenterPOI);

        // The view is disabled, so taps no longer open the popup, when there are no POIs beyond
        // the city-center entry; for example, null or an empty list gives a one-item list.
        if (pois != null && !pois.isEmpty()) {
            aux.addAll(pois);
            this.setEnabled(true);
        } else {
            this.setEnabled(false);
        }

        _adapter.clear();
        _adapter.addAll(aux);
        _adapter.notifyDataSetChanged();
        _selectedPosition = 0;
        updateView(null);
    }

    public void updateView(POI selectedPOI) {
        _selectedPosition = _adapter.getPosition(selectedPOI);
        if (selectedPOI != null) {
            this.setText(selectedPOI.getName());
        } else {
            this.setText(R.string.city_center);
        }
    }

    public void reset() {
        updateView(null);
    }


    public interface ReferencePOIFilterListener {
        void onPOISelected(POI poi);
    }
}
