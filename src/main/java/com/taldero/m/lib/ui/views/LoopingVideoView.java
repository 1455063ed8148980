/*
 * Plays one video in an endless loop: onPrepared starts playback, and onCompletion stops and
 * resets the player, then sets the stored Uri again, which prepares and starts it anew. Nothing
 * plays until initVideo(Uri) stores a Uri.
 */
package com.taldero.m.lib.ui.views;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.taldero.m.lib.utils.LogUtil;

public class LoopingVideoView extends VideoView implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {
    private final static boolean DO_LOG = false;
    private final static String TAG = "LoopingVideoView";
    private Uri _videoUri;

    public LoopingVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor no listeners are attached.
        if (isInEditMode()) return;
        setOnPreparedListener(this);
        setOnCompletionListener(this);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        LogUtil.l(DO_LOG, TAG, "onPrepared");
        AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // Abandons audio focus, with a null listener, before starting.
        if (am != null) am.abandonAudioFocus(null);
        if (mp != null) mp.start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        LogUtil.l(DO_LOG, TAG, "onCompletion");
        if (mp != null) {
            mp.stop();
            mp.reset();
        }
        // Setting the same Uri again restarts the prepare cycle.
        initVideo();
    }

    private void initVideo() {
        setVideoURI(_videoUri);
    }

    public void initVideo(Uri videoUri) {
        LogUtil.l(DO_LOG, TAG, "initVideo uri=" + videoUri);
        _videoUri = videoUri;
        initVideo();
    }
}
