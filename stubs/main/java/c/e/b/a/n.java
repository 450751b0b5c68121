// Stand-in for ExoPlayer 2.11's AudioFocusManager (type of SimpleExoPlayer field o): focus requests do nothing.
package c.e.b.a;

public class n {
    public n() {
    }

    /** Releases audio focus (the real one abandons focus when the flag is true); no-op here. */
    public void a(boolean forceAbandon) {
    }
}
