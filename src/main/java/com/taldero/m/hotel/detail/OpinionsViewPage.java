/*
 * Fetches a hotel's reviews and shows them as a list, with a rating image and a review count, or
 * shows a message when there are none or the request failed. updateView resets the state for a new
 * hotel and starts a request. The listener callbacks drop answers meant for another hotel id,
 * store the result, and post populateListView to the main-thread handler. onResume either redraws
 * stored reviews or asks again. All synchronized methods share the instance lock, and _fetching
 * keeps a second request from starting while one is running.
 */
package com.taldero.m.hotel.detail;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taldero.downloader.HotelReviewsListFetcher;
import com.taldero.generic.model.ApiRequestError;
import com.taldero.generic.model.HotelReviewListener;
import com.taldero.hotel.model.HotelComment;
import com.taldero.hotel.model.HotelReviews;
import com.taldero.hotel.model.HotelReviewsList;
import com.taldero.m.R;
import com.taldero.m.lib.ITalderoApplication;
import com.taldero.m.lib.ui.views.interfaces.IViewPage;
import com.taldero.m.lib.utils.ContextUtil;
import com.taldero.m.lib.utils.IResourcesUtil;
import com.taldero.m.lib.utils.ViewUtil;

import java.util.ArrayList;

public class OpinionsViewPage extends IViewPage implements HotelReviewListener {

    final static String TAG="OpinionsViewPage";

    private final ListView _listView;
    private final TextView _emptyView;
    private final View _loading;

    private final View _opinionsBriefPanel;
    private final ImageView _tripAdvisorLogoRating;
    private final TextView _tripAdvisorOpinionCount;

    private int _hotelId;

    private HotelReviews _reviews = null;
    /**
     * Set when a request starts; cleared when an answer for the current hotel arrives or when
     * updateView switches hotel.
     */
    private boolean _fetching = false;
    private String _requestErrorMessage = null;

    /**
     * Set when a result is stored and cleared once it is drawn, so each result fills the views
     * only once.
     */
    private boolean _needToPopulateListView = false;

    /**
     * Bound to the main looper, so view changes caused by fetch callbacks run on the UI thread.
     */
    private final Handler _handler = new Handler(Looper.getMainLooper());

    public OpinionsViewPage(View view) {
        _view = view;

        _listView = (ListView)(_view.findViewById(R.id.list_opinions));

        _emptyView = (TextView)_view.findViewById(R.id.empty_list);
        _emptyView.setVisibility(View.GONE);

        _loading = _view.findViewById(R.id.loading);

        _opinionsBriefPanel = _view.findViewById(R.id.opinions_brief_panel);
        // The summary panel stays hidden until reviews are shown.
        _opinionsBriefPanel.setVisibility(View.GONE);

        _tripAdvisorLogoRating = (ImageView)_view.findViewById(R.id.ta_rating_logo);
        _tripAdvisorOpinionCount = (TextView)_view.findViewById(R.id.number_of_opinions);
    }

    @Override
    public void onPause() {
        // do nothing
    }

    /**
     * Accessors on the same instance lock that the callbacks and updateView hold.
     */
    private synchronized void setFetching(boolean value) {
        _fetching = value;
    }

    private synchronized boolean getFetching() {
        return _fetching;
    }

    private synchronized void requestReviews() {
        // A request already in flight is not repeated; its answer will fill the views.
        if(!getFetching()) {
            if (ContextUtil.isOnline()) {
                setFetching(true);
                HotelReviewsListFetcher reviewsFetcher = new HotelReviewsListFetcher();
                // This page is the listener; its answer goes through onHotelReviesDownloadComplete
                // or onError.
                reviewsFetcher.requestWithListener(_hotelId, this);

                // The loading state is posted rather than set directly, so it is applied on the
                // main thread.
                _handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.setVisible(_loading, true);
                        ViewUtil.setVisible(_emptyView, false);
                        ViewUtil.setVisible(_opinionsBriefPanel, false);
                    }
                });
            } else {
                // When offline, the error shows at once and _fetching stays false, so the next
                // onResume tries again.
                _emptyView.setText(R.string.opinion_search_error);
                ViewUtil.setVisible(_emptyView, true);
            }
        }
    }

    private void populateListView() {
        if (_needToPopulateListView) {
            final ArrayList<HotelComment> comments;
            final int numberOfOpinions;
            final float taRating;
            if(_reviews != null) {
                comments = _reviews.getReviews();
                // A missing rating is shown as 0.0f.
                taRating = (_reviews.getRating() != null) ? _reviews.getRating() : 0.0f;
                numberOfOpinions = _reviews.getTotalReviews();
            } else {
                comments = null;
                taRating = 0.0f;
                numberOfOpinions = 0;
            }
            // A null or empty list shows a message; a stored request error is shown once and then
            // cleared, so a later empty result shows no_opinions instead.
            if (comments == null || comments.size() == 0) {
                // show empty list message
                if (_requestErrorMessage != null) {
                    _emptyView.setText(_requestErrorMessage);
                    _requestErrorMessage = null;
                } else {
                    _emptyView.setText(R.string.no_opinions);
                }
                ViewUtil.setVisible(_emptyView, true);
            } else {
                ViewUtil.setVisible(_emptyView, false);

                // A fresh adapter each time replaces any rows left from a previous hotel.
                TAOpinionsListAdapter adapter = new TAOpinionsListAdapter(ITalderoApplication.getInstance().getApplicationContext(), R.layout.row_review_ta);
                _listView.setAdapter(adapter);
                adapter.addAll(comments);
                ViewUtil.setVisible(_listView, true);

                _tripAdvisorLogoRating.setImageResource(IResourcesUtil.getInstance().getTaImageId(taRating, true));
                // For example, 125 total reviews gives the text "125"; the count is the total and
                // can differ from the number of rows listed.
                _tripAdvisorOpinionCount.setText(String.format("%d", numberOfOpinions));

                ViewUtil.setVisible(_opinionsBriefPanel, true);
            }

            // The loading indicator is hidden in both branches.
            ViewUtil.setVisible(_loading, false);

            _needToPopulateListView = false;
        }
    }

    private synchronized void onReviewsFetcherComplete(HotelReviewsList hotelReviewsList) {
        setFetching(false);
        // A null list, which onError passes, leaves _reviews null and leads to the empty-message
        // branch.
        _reviews = (hotelReviewsList != null) ? hotelReviewsList.getTripAdvisorReviews() : null;

        _needToPopulateListView = true;
        _handler.post(new Runnable() {
            @Override
            public void run() {
                populateListView();
            }
        });
    }

    @Override
    public void onResume() {
        // Stored reviews with a nonzero total are redrawn, which only happens if a result is still
        // waiting to be drawn; otherwise a request is made, which does nothing if one is running.
        if (_reviews != null && _reviews.getTotalReviews() != 0) {
            populateListView();
        } else {
            requestReviews();
        }
    }

    /**
     * Answers for a hotel shown before are ignored; the lock keeps updateView from coming between
     * the check and the stored result.
     */
    @Override
    public synchronized void onHotelReviesDownloadComplete(int hotelId, HotelReviewsList hotelReviewsList) {
        if (hotelId == _hotelId) {
            onReviewsFetcherComplete(hotelReviewsList);
        }
    }

    @Override
    public synchronized void onError(int hotelId, ApiRequestError error) {
        if (hotelId == _hotelId) {
            // The message is stored before completing, so populateListView shows it in place of
            // the no-opinions text.
            _requestErrorMessage = IResourcesUtil.getApiRequestErrorMessage(error);
            onReviewsFetcherComplete(null);
        }
    }

    public synchronized void updateView(int hotelId) {
        this._hotelId = hotelId;
        // Drops populate runnables still queued for the previous hotel.
        _handler.removeCallbacksAndMessages(null);

        // Lets the request for the new hotel start even if one for the old hotel is pending; the
        // old answer is then dropped by the id check.
        setFetching(false);
        _reviews = null;

        ViewUtil.setVisible(_opinionsBriefPanel, false);

        ViewUtil.setVisible(_listView, false);
        ViewUtil.setVisible(_emptyView, false);
        _requestErrorMessage = null;

        requestReviews();
    }
}
