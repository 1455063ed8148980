/*
 * Panel of child-age pickers that subclasses place into _childViews from findViewsById. Each
 * picker reports its own position and new value to an optional ChildrenAgeListener, and all start
 * hidden. updateView shows one picker per age in order and widens each picker's range so it always
 * contains that child's current age.
 */
package com.taldero.m.lib.ui.views.interfaces;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TableLayout;

import com.taldero.m.lib.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class IChildrenAgePanelView extends TableLayout {
	public interface ChildrenAgeListener {
		public void onChildAgeChanged(int position, int newAge);
	}
	
	
	private int _childViewCount;
	private ChildrenAgeListener _listener;
		
	protected List<IValuePickerView> _childViews;
	
	public IChildrenAgePanelView(Context context) {
		this(context, null);
	}
	
	public IChildrenAgePanelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		inflate(context, getViewResource(), this);
		setStretchAllColumns(true);
		setShrinkAllColumns(true);
		
		if(isInEditMode()) {
			return;
		}
		
		_childViews = new ArrayList<IValuePickerView>();
		
		//Let specific subclasses find their views
		findViewsById();
		
		// The picker count is fixed here, so findViewsById must fill _childViews during
		// construction.
		_childViewCount = _childViews.size();
		for(int i = 0; i < _childViewCount; ++i) {
			IValuePickerView childView = _childViews.get(i);
			
			// A per-iteration copy lets each anonymous listener report its own position.
			final int finalI = i;
			childView.setValuePickerListener(new IValuePickerView.ValuePickerListener(){
				@Override
				public void onValueChanged(int newValue) {
					// Changes made before a listener is set are dropped.
					if(_listener != null) {
						_listener.onChildAgeChanged(finalI, newValue);
					}
				}
			});
			
			((View) childView).setVisibility(GONE);
		}
	}
	
	
	public void updateView(ArrayList<Integer> childrenAges, int globalMinAge, int globalMaxAge) {
		// Ages beyond the number of pickers are ignored, and pickers beyond the number of ages are
		// hidden.
		int activeChildCount = childrenAges.size();
		for(int i = 0; i < _childViewCount; ++i) {
			IValuePickerView childView = _childViews.get(i);
			
			boolean visible = i < activeChildCount;
			ViewUtil.setVisible((View) childView, visible);
			if(visible) {
				int childAge = childrenAges.get(i);
				// For example, age 15 with a global range of 0 to 12 gives a picker range of 0 to
				// 15, so the current value is never out of range.
				int childMinAge = Math.min(childAge, globalMinAge);
				int childMaxAge = Math.max(childAge, globalMaxAge);
				
				childView.updateView(childAge, childMinAge, childMaxAge);
			}
		}
	}
	
	
	public void setChildrenAgeListener(ChildrenAgeListener listener) {
		_listener = listener;
	}
	
	protected abstract int getViewResource();
	protected abstract void findViewsById();
	
	
}
