/*
 * Applies one aspect ratio when its view is clicked: the host is cast to MainActivity and handed
 * the entry of ratios at index.
 */
package app.ui.listeners;

import android.view.View;

import app.maker.media.AspectRatio;

import com.daltedor.glitch.video.effects.glitchanim.vidmaker.VideoMaker.MainActivity;

/**
 * Passes the clicked entry of an array to MainActivity.
 */
public class ClipClickListener implements View.OnClickListener {
    public final ClipHost host;
    public final AspectRatio[] ratios;
    public final int index;

    public ClipClickListener(ClipHost host, AspectRatio[] ratios, int index) {
        this.host = host;
        this.ratios = ratios;
        this.index = index;
    }

    /**
     * The entry is looked up at click time, so index must be a valid position in ratios at that
     * moment.
     */
    @Override
    public void onClick(View v) {
        ((MainActivity) host).setAspectRatio(ratios[index]);
    }
}
