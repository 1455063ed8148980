/*
 * Pages a gallery of photos by URL, creating one page fragment per URL and passing it its address.
 */
package com.taldero.m.lib.ui.views.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.taldero.m.lib.ui.fragments.PhotoGalleryPageFragment;

import java.util.List;

public class PhotoGalleryFragmentPagerAdapter extends FragmentPagerAdapter {

    private final List<String> _photoURLs;
    /**
     * The size is taken once at construction, so later changes to the list do not change the page
     * count. getItem indexes the list directly, which holds while the list's size is unchanged.
     */
    private final int _count;


    public PhotoGalleryFragmentPagerAdapter(FragmentManager fragmentManager, List<String> photoURLs) {
        super(fragmentManager);

        _photoURLs = photoURLs;
        _count = photoURLs.size();
    }

    @Override
    public Fragment getItem(int i) {
        return PhotoGalleryPageFragment.newInstance(_photoURLs.get(i));
    }

    @Override
    public int getCount() {
        return _count;
    }
}
