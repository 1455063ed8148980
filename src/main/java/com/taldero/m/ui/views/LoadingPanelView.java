/*
 * Loading panel that binds its gif view and messages container from the layout into the fields
 * declared by ILoadingPanelView.
 */
package com.taldero.m.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.taldero.m.R;
import com.taldero.m.lib.ui.views.GifView;
import com.taldero.m.lib.ui.views.interfaces.ILoadingPanelView;

/**
 * A generic loading panel with a GifView image and a messages container.
 */
public class LoadingPanelView extends ILoadingPanelView {

	public LoadingPanelView(Context context) {
		// Allows creation from code; a null attribute set means no XML attributes apply.
		this(context, null);
	}

	public LoadingPanelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void findViewsById() {
		_gifView = (GifView) findViewById(R.id.gifView);
		_messagesContainer = (ViewGroup) findViewById(R.id.messages_container);
	}

	@Override
	protected int getViewResource() {
		return R.layout.view_loading_panel;
	}
}
