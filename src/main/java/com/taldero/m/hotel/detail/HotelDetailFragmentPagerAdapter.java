/*
 * Supplies the detail pages to the ViewPager: a fixed number of HotelDetailPageFragment instances,
 * each built from its position and the two filter strings. getItemPosition also serves as a
 * refresh hook that redraws prices and distances on live pages when the data set is reported
 * changed.
 */
package com.taldero.m.hotel.detail;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.taldero.m.lib.ui.views.interfaces.DistanceViewUpdater;
import com.taldero.m.lib.ui.views.interfaces.PriceViewUpdater;

class HotelDetailFragmentPagerAdapter extends FragmentPagerAdapter {
	private final int _pageCount;
    private final String _filteredBoard;
    private final String _filteredPoi;

	public HotelDetailFragmentPagerAdapter(FragmentManager fm, final int pageCount, String filteredBoard, String filteredPoi) {
		super(fm);
		_pageCount = pageCount;
        _filteredBoard = filteredBoard;
        _filteredPoi = filteredPoi;
	}

	@Override
	public int getCount() {
		return _pageCount;
	}

	@Override
	public Fragment getItem(int position) {
		return HotelDetailPageFragment.newInstance(position, _filteredBoard, _filteredPoi);
	}

	@Override
	public int getItemPosition(Object object) {

		// Runs for each attached page on notifyDataSetChanged; returning the default
		// POSITION_UNCHANGED keeps the existing fragments rather than recreating them.
		if (object instanceof PriceViewUpdater) {
			((PriceViewUpdater) object).updatePriceViews();
		}
		if (object instanceof DistanceViewUpdater) {
			((DistanceViewUpdater) object).updateDistanceViews();
		}
		return super.getItemPosition(object);
	}
}
