/*
 * Page holding a view, with resume and pause hooks that its subclasses implement.
 */
package com.taldero.m.lib.ui.views.interfaces;

import android.view.View;

public abstract class IViewPage {

    protected View _view;

    public View getView() {
        return _view;
    }

    public abstract void onResume();

    public abstract void onPause();
}
