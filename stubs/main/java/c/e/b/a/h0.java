// Stand-in for ExoPlayer 2.11's PlaybackInfo (type of ExoPlayerImpl field s_2): remembers the playback state only.
package c.e.b.a;

public class h0 {
    /** Playback state (1 idle, 2 buffering, 3 ready, 4 ended). */
    public final int e;

    public h0(int playbackState) {
        this.e = playbackState;
    }
}
