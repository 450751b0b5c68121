package com.daltedor.glitch.video.effects.glitchanim.vidmaker.editor.control;

import c.e.b.a.r0;

/**
 * The players the timeline pauses and seeks while it is dragged; audioPlayer is null until a
 * song is picked.
 */
public class PlayerControl implements SeekCallback {
    public r0 videoPlayer;
    public r0 audioPlayer;
    // Whether the video played when the drag began, so it resumes afterwards.
    public boolean wasPlaying;

    public PlayerControl(r0 videoPlayer, r0 audioPlayer) {
        this.videoPlayer = videoPlayer;
        this.audioPlayer = audioPlayer;
    }
}
