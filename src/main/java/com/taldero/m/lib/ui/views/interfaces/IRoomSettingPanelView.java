/*
 * Base for a vertical panel holding a fixed set of per-room occupancy views, which a subclass
 * inflates from getViewResource and collects in findViewsById. All views start hidden; updateView
 * then shows and fills one view per occupancy, while the limit and listener setters pass their
 * value to every room view.
 */
package com.taldero.m.lib.ui.views.interfaces;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.taldero.generic.model.Occupancy;
import com.taldero.m.lib.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class IRoomSettingPanelView extends LinearLayout {

    protected List<IOccupancyView> _roomViews;
    private final int _roomViewCount;

    public IRoomSettingPanelView(Context context) {
        this(context, null);
    }

    public IRoomSettingPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(LinearLayout.VERTICAL);
        // Both abstract hooks run inside this constructor, before subclass fields are initialized,
        // so implementations must not depend on those fields; _roomViews is created first because
        // findViewsById adds to it.
        this.inflate(context, getViewResource(), this);
        _roomViews = new ArrayList<>();
        findViewsById();
        _roomViewCount = _roomViews.size();

        for (View roomView : _roomViews) {
            roomView.setVisibility(View.GONE);
        }

        if(this.isInEditMode()){
            _roomViews.get(0).setVisibility(View.VISIBLE);
        }
    }

    protected abstract int getViewResource();

    protected abstract void findViewsById();

    public void setOccupancyLimits(IOccupancyView.OccupancyType type) {
        for (IOccupancyView roomView : _roomViews) {
            roomView.setOccupancyLimits(type);
        }
    }

    public void setOccupancyListener(IOccupancyView.OccupancyListener listener) {
        for (IOccupancyView roomView : _roomViews) {
            roomView.setOccupancyListener(listener);
        }
    }

    public void updateView(List<Occupancy> occupancies) {
        int numOccupancies = occupancies.size();

        for (int i = 0; i < _roomViewCount; i++) {
            final IOccupancyView iv = _roomViews.get(i);
            // Room i is shown only if an occupancy exists for it: with 3 room views and 2
            // occupancies, views 0 and 1 are filled and view 2 is hidden, and occupancies past the
            // view count are ignored.
            final boolean occupancyAvailable = i < numOccupancies;
            ViewUtil.setVisible(iv, occupancyAvailable);

            if(occupancyAvailable){
                iv.updateView(occupancies.get(i));
            }
        }
    }
}
