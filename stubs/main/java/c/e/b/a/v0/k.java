// Stand-in for ExoPlayer 2.11's AudioListener (c.e.b.a.v0.k): volume changes.
package c.e.b.a.v0;

public interface k {
    /** Volume changed to the given value (0..1). */
    default void p(float volume) {
    }
}
