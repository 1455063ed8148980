/*
 * Children-age panel that names its layout and fills the base class's child view list with six
 * ChildAgePickerView entries.
 */
package com.taldero.m.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import com.taldero.m.R;
import com.taldero.m.lib.ui.views.interfaces.IChildrenAgePanelView;

public class ChildrenAgePanelView extends IChildrenAgePanelView {



    public ChildrenAgePanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getViewResource() {
        return R.layout.view_children_age_panel;
    }

    @Override
    protected void findViewsById() {
        // The order of adding sets each picker's index in the list, from child_1 at index 0 to
        // child_6 at index 5; a layout view of another type fails the cast.
        _childViews.add((ChildAgePickerView) findViewById(R.id.child_1));
        _childViews.add((ChildAgePickerView)findViewById(R.id.child_2));
        _childViews.add((ChildAgePickerView)findViewById(R.id.child_3));
        _childViews.add((ChildAgePickerView)findViewById(R.id.child_4));
        _childViews.add((ChildAgePickerView)findViewById(R.id.child_5));
        _childViews.add((ChildAgePickerView)findViewById(R.id.child_6));

    }
}
