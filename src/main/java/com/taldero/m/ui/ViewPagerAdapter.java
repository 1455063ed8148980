/*
 * Serves a fixed list of pages to a ViewPager. When the pager asks for a position, the adapter
 * adds that page's view to the container, and it removes the view when the pager discards it. The
 * view itself is the key object for its page, and callers forward hide and show events as pause
 * and resume calls on the page.
 */
package com.taldero.m.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.taldero.m.lib.ui.views.interfaces.IViewPage;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    private final List<IViewPage> _pages;
    /**
     * The size is read once, so pages added to the list after construction are never reported by
     * getCount.
     */
    private final int _pageCount;

    public ViewPagerAdapter(List<IViewPage> pages) {
        _pages = pages;
        _pageCount = pages.size();
    }

    @Override
    public int getCount() {
        return _pageCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View pageView = _pages.get(position).getView();

        container.addView(pageView, 0);

        return pageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Works because instantiateItem returned the view itself as the key object.
        container.removeView((View) object);
    }

    public void onHidePage(int position) {
        _pages.get(position).onPause();
    }

    public void onShowPage(int position) {
        _pages.get(position).onResume();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check is enough, since each page's key object is its own view.
        return view == object;
    }

}
