/*
 * The listener runs after the base start or pause call; only these two methods are overridden, so
 * other playback changes send nothing.
 */
package com.daltedor.glitch.video.effects.glitchanim.vidmaker.My_Creation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView that tells its listener when playback starts or pauses.
 */
public class MyVideoView extends VideoView {
    public PlayPauseListener playPauseListener;

    public interface PlayPauseListener {
        void onVideoPlay();

        void onVideoPause();
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Holds one listener at a time: a later call replaces it, and null turns notification off.
     */
    public void setOnPlayPauseListener(PlayPauseListener listener) {
        this.playPauseListener = listener;
    }

    @Override
    public void start() {
        super.start();
        if (playPauseListener != null) {
            playPauseListener.onVideoPlay();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (playPauseListener != null) {
            playPauseListener.onVideoPause();
        }
    }
}
