// Stand-in for ExoPlayer 2.11's SystemHandlerWrapper (type of ExoPlayerImplInternal field h): messages go nowhere.
package c.e.b.a.g1;

public class y {
    public y() {
    }

    /** Sends an empty message with the given code (7 = release); dropped here. */
    public boolean b(int what) {
        return true;
    }
}
