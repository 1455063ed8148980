/*
 * Gallery page that shows one photo. newInstance stores the URL in the arguments, onCreate reads
 * it back, and onCreateView inflates a LoadingImageView and starts loading that URL. When the host
 * activity implements ActionBarToggleable, tapping the photo toggles its action bar.
 */
package com.taldero.m.lib.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taldero.m.lib.IBaseFragment;
import com.taldero.m.lib.R;
import com.taldero.m.lib.ui.views.LoadingImageView;
import com.taldero.m.lib.ui.views.interfaces.ActionBarToggleable;

public class PhotoGalleryPageFragment extends IBaseFragment {

    private String _photoURL;

    public static final String PHOTO_URL = "PHOTO_URL";

    /**
     * Use this factory rather than the constructor, because onCreate reads the URL from the
     * PHOTO_URL argument.
     */
    public static PhotoGalleryPageFragment newInstance (String photoURL) {

        PhotoGalleryPageFragment fragment = new PhotoGalleryPageFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PHOTO_URL, photoURL);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        _photoURL = getArguments().getString(PHOTO_URL);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root view must be a LoadingImageView for this cast to succeed.
        final LoadingImageView rootView = (LoadingImageView) inflater.inflate(R.layout.fragment_page_photo_gallery, container, false);

        rootView.loadImage(_photoURL);

        final Activity activity = getActivity();
        // Checked once when the view is created; if the activity does not implement the interface,
        // the photo gets no click handler.
        if(activity instanceof ActionBarToggleable) {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ActionBarToggleable)activity).toggleActionBar();
                }
            });
        }
        return rootView;
    }
}
