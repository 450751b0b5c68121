// Stand-in for ExoPlayer 2.11's WakeLockManager (type of SimpleExoPlayer field p): only the stay-awake flag.
package c.e.b.a;

public class s0 {
    /** Whether a wake lock would be held; nothing is acquired by this stand-in. */
    public boolean a;

    public s0() {
    }
}
