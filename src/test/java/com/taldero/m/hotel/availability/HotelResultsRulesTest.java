/*
 * Tests the parts the hotel results screen is built on, one at a time. ReportedResults subclasses
 * the results activity and records every load report it receives; the first test registers that
 * subclass with the package manager under the original activity's settings and starts it through
 * the shared search helpers of HotelResultsTest. The other tests build a board filter, a hotel
 * row's picture view and a range seek bar directly, give them input, and check their visible state
 * and listener calls. The class runs in Robolectric's native graphics mode.
 */
package com.taldero.m.hotel.availability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldero.hotel.model.BoardType;
import com.taldero.m.AppLauncher;
import com.taldero.m.R;
import com.taldero.m.lib.ui.views.LoadingImageView;
import com.taldero.m.lib.ui.views.RangeSeekBarView;
import com.taldero.m.lib.ui.views.controllers.OneOptionSelectorViewController;
import com.taldero.m.ui.views.BoardFilterView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * What the hotel results rest on: the search's load report, the board cells, the picture loads
 * and the range bar.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HotelResultsRulesTest {

	/** The results screen, noting what the list reports when its search ends. */
	public static class ReportedResults extends HotelAvailabilityActivity {
		/**
		 * Holds the success flag of each onLoadFinished call in order; a single finished search
		 * should leave exactly one entry.
		 */
		final List<Boolean> _finished = new ArrayList<Boolean>();

		@Override
		public void onLoadFinished(boolean success) {
			_finished.add(success);
			// Calls super after recording, so the screen still handles the end of its load as
			// usual.
			super.onLoadFinished(success);
		}
	}

	@BeforeClass
	public static void startApi() throws IOException {
		AppLauncher.startApi();
	}

	@Test
	public void searchReportsItsOwnResultWhenItEnds() throws Exception {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		// The real activity's manifest entry is copied with its name changed to the subclass, so
		// Robolectric can start ReportedResults with the same settings.
		ActivityInfo info = pm.getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), HotelAvailabilityActivity.class), 0);
		info.name = ReportedResults.class.getName();
		shadowOf(pm).addOrUpdateActivity(info);

		// setClass points the intent from the home screen at the subclass instead of the real
		// activity.
		ReportedResults results = HotelResultsTest.showResults(ReportedResults.class,
				HotelResultsTest.searchFromHome("Barcelona", 2).setClass(RuntimeEnvironment.getApplication(), ReportedResults.class));

		assertEquals(3, HotelResultsTest.shownNames(results).size());
		// The Barcelona search shows three hotels and reports exactly once, with success.
		assertEquals(Arrays.asList(true), results._finished);
	}

	@Test
	public void everyBoardTypeGetsACellAfterAll() {
		BoardFilterView view = new BoardFilterView(RuntimeEnvironment.getApplication(), null);
		final List<String> chosen = new ArrayList<String>();
		// All BoardType values are passed in; only changes of the selected option are recorded,
		// and plain selections are ignored.
		view.initView(Arrays.asList(BoardType.values()), new OneOptionSelectorViewController.OneOptionSelectorListener<String>() {
			@Override
			public void onOptionSelected(View optionView, String option) {
			}

			@Override
			public void onSelectedOptionChanged(View optionView, String option) {
				chosen.add(option);
			}
		});

		// The last row must be visible, and its first cell must carry the "tin" label.
		ViewGroup lastRow = (ViewGroup) view.getChildAt(view.getChildCount() - 1);
		TextView lastCell = (TextView) lastRow.getChildAt(0);
		assertEquals(View.VISIBLE, lastRow.getVisibility());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.tin), lastCell.getText().toString());
		lastCell.performClick();
		// Clicking that cell must report the option string "tin" once.
		assertEquals(Arrays.asList("tin"), chosen);
	}

	@Test
	public void aPictureThatFailsStopsTheSpinnerAndShowsTheFallback() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// The row gets layout parameters from a throwaway FrameLayout without being attached to
		// it, and is then made the activity's content.
		View row = LayoutInflater.from(host).inflate(R.layout.row_hotel, new FrameLayout(host), false);
		host.setContentView(row);
		LoadingImageView picture = (LoadingImageView) row.findViewById(R.id.hotel_picture);
		AppLauncher.idle();

		// The image is fetched from the API replacement's base URL; by the test's name this load
		// is expected to fail.
		picture.loadImage(AppLauncher.getServer().getBaseUrl() + "hotelfotos/5/999_1.png");
		View spinner = picture.findViewById(com.taldero.m.lib.R.id.progress_circular);
		assertTrue(spinner.isShown());
		// Up to a hundred idles, stopping early once the spinner has gone.
		for (int i = 0; i < 100 && spinner.isShown(); i++) AppLauncher.idle();

		assertFalse(spinner.isShown());
		// Once the load has ended, the first child ImageView must still hold a drawable, the
		// fallback picture.
		assertNotNull(((ImageView) picture.getChildAt(0)).getDrawable());
	}

	@Test
	public void rangeBarKeepsItsSelectionInRangeAndTellsOnlyOfDrags() {
		// The bar is created in code with no attributes, and its listener records only finished
		// changes as "min-max".
		RangeSeekBarView<Integer> bar = new RangeSeekBarView<Integer>(RuntimeEnvironment.getApplication(), null);
		final List<String> heard = new ArrayList<String>();
		bar.setOnRangeSeekBarChangeListener(new RangeSeekBarView.OnRangeSeekBarChangeListener<Integer>() {
			@Override
			public void onRangeSeekBarValuesChanged(RangeSeekBarView<?> b, Integer min, Integer max) {
				heard.add(min + "-" + max);
			}

			@Override
			public void onRangeSeekBarValuesAreChanging(RangeSeekBarView<?> b, Integer min, Integer max) {
			}
		});

		// A selection given before the range is kept, inside it; code changes are not heard.
		bar.setSelectedMinValue(2);
		bar.setRangeValues(0, 5);
		// Example: min 2 is set before any range, the range becomes 0 to 5, and max 9 is pulled
		// back to 5, so the selection reads 2 to 5.
		bar.setSelectedMaxValue(9);
		assertEquals(Integer.valueOf(2), bar.getSelectedMinValue());
		assertEquals(Integer.valueOf(5), bar.getSelectedMaxValue());
		assertTrue(heard.isEmpty());

		// A drag of the upper thumb to the left end stops at the lower one, in whole steps.
		bar.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
		bar.layout(0, 0, 600, 60);
		long now = SystemClock.uptimeMillis();
		// The press at x 599 lands on the upper thumb at the right end. There is no move event,
		// and the release at x 0 leaves that thumb blocked at the lower one, so one change "2-2"
		// is heard.
		bar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 599, 30, 0));
		bar.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 0, 30, 0));
		assertEquals(Arrays.asList("2-2"), heard);

		// Resetting returns the selection to the whole range, 0 to 5.
		bar.resetSelectedValues();
		assertEquals(Integer.valueOf(0), bar.getSelectedMinValue());
		assertEquals(Integer.valueOf(5), bar.getSelectedMaxValue());
	}
}
