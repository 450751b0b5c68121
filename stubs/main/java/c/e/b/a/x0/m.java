// Stand-in for ExoPlayer 2.11's DrmSessionManager (c.e.b.a.x0.m): only the dummy (no-DRM) instance.
package c.e.b.a.x0;

public class m {
    /** The dummy DRM session manager. */
    public static final m a = new m();

    protected m() {
    }
}
