// Stand-in for ExoPlayer 2.11's ExoPlayerImpl (c.e.b.a.y): holds the internal player, handler and playback info.
package c.e.b.a;

import android.os.Handler;
import android.os.Looper;

public class y {
    /** Internal player ("playback thread" side); its thread is never started here. */
    public z e;
    /** Handler on the application looper. */
    public Handler d;
    /** Current playback info. */
    public h0 s_2;

    public y(Looper looper) {
        this.d = new Handler(looper);
        this.e = new z();
    }

    /**
     * Builds a reset playback info (resetPosition, resetState, resetError, playbackState);
     * the flags are ignored here.
     */
    public h0 d(boolean resetPosition, boolean resetState, boolean resetError, int playbackState) {
        return new h0();
    }
}
