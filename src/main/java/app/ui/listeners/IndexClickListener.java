/*
 * Marks a fixed position as chosen when its view is clicked, writing the same index to both the
 * selector's selectedIndex and the currentIndex of the host, which is cast to MainActivity.
 */
package app.ui.listeners;

import android.view.View;

import com.daltedor.glitch.video.effects.glitchanim.vidmaker.VideoMaker.MainActivity;

/**
 * Stores the clicked index as the selected one in MainActivity.
 */
public class IndexClickListener implements View.OnClickListener {
    public final ActivityHost host;
    public final int index;

    public IndexClickListener(ActivityHost host, int index) {
        this.host = host;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        ((MainActivity) host).selector.selectedIndex = index;
        ((MainActivity) host).currentIndex = index;
    }
}
