// Stand-in for ExoPlayer 2.11's ExoPlayerImplInternal (c.e.b.a.z): released flag, (unstarted) thread, handler.
package c.e.b.a;

import c.e.b.a.g1.y;

public class z {
    /** Whether the internal player has been released. */
    public boolean x;
    /** The playback thread; never started by this stand-in, so isAlive() is false. */
    public Thread i;
    /** Handler wrapper for the playback thread; unset, as the thread never runs. */
    public y h;

    public z() {
        this.i = new Thread("ExoPlayerImplInternal:Handler");
    }
}
