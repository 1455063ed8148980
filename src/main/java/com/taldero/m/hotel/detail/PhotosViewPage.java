/*
 * Fetches the picture list for a hotel and shows it in a ListView through PhotoListAdapter,
 * keeping a parallel list of URLs to hand to the click listener. updateView resets the views and
 * requests pictures for a new hotel id. The callbacks drop answers for another id, store the
 * result, and post populateListView to the main-thread handler. onResume either redraws stored
 * photos or requests again. The hotel id and the callbacks share the instance lock.
 */
package com.taldero.m.hotel.detail;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.taldero.downloader.HotelPictureFetcher;
import com.taldero.generic.model.ApiRequestError;
import com.taldero.generic.model.HotelPictureListener;
import com.taldero.hotel.model.HotelPicture;
import com.taldero.m.R;
import com.taldero.m.lib.ui.views.interfaces.IHotelDetailView;
import com.taldero.m.lib.ui.views.interfaces.IViewPage;
import com.taldero.m.lib.utils.ContextUtil;
import com.taldero.m.lib.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

public class PhotosViewPage extends IViewPage implements HotelPictureListener {

    final static private String TAG = "PhotosViewPage";

    /**
     * Set by the owner; item clicks do nothing while it is null.
     */
    private IHotelDetailView.PictureClickListener _pictureClickListener = null;

    /**
     * Read and written through the synchronized accessors, since callbacks compare against it.
     */
    private int _hotelId = 0;

    private final PhotoListAdapter _photoListAdapter;
    private final ListView _listView;
    private final ProgressBar _loading;

    private List<HotelPicture> _photos = null;
    /**
     * Set only when a non-null list arrives and cleared after drawing, so each result fills the
     * list once.
     */
    private boolean _needToPopulateListView = false;

    /**
     * Built from _photos in the same order, so a clicked row position indexes it directly; empty
     * after an error.
     */
    private ArrayList<String> _pictureURLs = null;

    private final Handler _handler = new Handler(Looper.getMainLooper());

    public PhotosViewPage(View _view) {
        this._view = _view;

        _photoListAdapter = new PhotoListAdapter(ContextUtil.getAppContext(), R.layout.row_photo);

        _listView = (ListView)(_view.findViewById(R.id.list_photos));
        _listView.setAdapter(_photoListAdapter);

        _listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(_pictureClickListener != null) {
                    // The listener receives the clicked position and the whole URL list.
                    _pictureClickListener.onPictureClick(position, _pictureURLs);
                }
            }
        });

        // Hidden until the first result is drawn; the loading indicator shows meanwhile.
        ViewUtil.setVisible(_listView, false);

        _loading = (ProgressBar)(_view.findViewById(R.id.loading));
    }

    @Override
    public void onPause() {
        // do nothing
    }

    @Override
    public void onResume() {

        // Stored photos are redrawn only if a result is still waiting to be drawn.
        if(_photos != null) {
            populateListView();
        } else {
            requestPictures();
        }
    }


    /**
     * Downloader complete listener implementation
     */
    @Override
    public synchronized void onHotelPicDownloadComplete(int hotelId, List<HotelPicture> pictures) {
        // The check and the stored result are under the lock, so updateView on the UI thread
        // cannot come between them while results come from elsewhere.
        if(getHotelId() == hotelId) {   // ignore results for a previously shown hotel
            onPhotoFetcherComplete(pictures);
        }
    }

    @Override
    public synchronized void onError(int hotelId, ApiRequestError error) {
        if(getHotelId() == hotelId) {
            Log.e(TAG, error.getErrorType() + " " + error.getErrorMessage());
            // An error is handled as a null list: URLs become empty and the flag stays unset, so
            // the list stays hidden and the loading indicator stays shown.
            onPhotoFetcherComplete(null);
        }

    }

    private synchronized void setHotelId(int hotelId) {
        this._hotelId = hotelId;
    }

    private synchronized int getHotelId() {
        return _hotelId;
    }

    private void requestPictures() {
        if (ContextUtil.isOnline()) {
            HotelPictureFetcher hotelPictureFetcher = new HotelPictureFetcher();
            // Only requested when online; with no connection, nothing is requested until the next
            // onResume or updateView.
            hotelPictureFetcher.requestWithListener(getHotelId(), null, PhotosViewPage.this);

        }
    }


    private void populateListView() {
        if(_needToPopulateListView) {
            // Clearing first replaces the rows rather than appending to them.
            _photoListAdapter.clear();
            _photoListAdapter.addAll(_photos);

            ViewUtil.setVisible(_listView, true);

            ViewUtil.setVisible(_loading, false);

            _needToPopulateListView = false;
        }
    }

    private void onPhotoFetcherComplete(List<HotelPicture> pictures) {
        this._photos = pictures;
        this._pictureURLs = new ArrayList<String>();
        if(_photos != null) {
            _needToPopulateListView = true;
            for(HotelPicture picture: _photos) {
                _pictureURLs.add(picture.getUrl());
            }
        }

        // Posted so the views are changed on the main thread even when the callback comes from
        // elsewhere.
        _handler.post(new Runnable() {
            @Override
            public void run() {
                populateListView();
            }
        });
    }

    public synchronized void updateView(int hotelId) {
        setHotelId(hotelId);

        // Drops populate runnables still queued for the previous hotel.
        _handler.removeCallbacksAndMessages(null);

        _photos = null;

        _photoListAdapter.clear();
        _listView.setVisibility(View.GONE);
        _loading.setVisibility(View.VISIBLE);

        requestPictures();
    }

    public void setPictureClickListener(IHotelDetailView.PictureClickListener pictureClickListener) {
        this._pictureClickListener = pictureClickListener;
    }

    public ArrayList<String> getPictureURLs() {
        // Returns the field itself, which is null before the first answer.
        return this._pictureURLs;
    }
}
