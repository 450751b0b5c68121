// Stand-in for ExoPlayer 2.11's MediaSource (c.e.b.a.b1.p): only release.
package c.e.b.a.b1;

import c.e.b.a.u0.a_2;

public interface p {
    /** Releases the source for the given caller; the stand-in holds no resources. */
    void g(a_2 caller);
}
