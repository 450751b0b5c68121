// Stand-in for ExoPlayer 2.11's ExoPlayerLibraryInfo (c.e.b.a.a0): registered modules string.
package c.e.b.a;

public final class a0 {
    private a0() {
    }

    /** Returns the registered library modules, comma separated. */
    public static synchronized String a() {
        return "goog.exo.core";
    }
}
