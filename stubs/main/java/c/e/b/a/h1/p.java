// Stand-in for ExoPlayer 2.11's VideoListener (c.e.b.a.h1.p): size change, surface size, first frame.
package c.e.b.a.h1;

public interface p {
    /** Video size changed: width, height, unapplied rotation degrees, pixel width/height ratio. */
    default void a(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    }

    /** Output surface size changed. */
    default void w(int width, int height) {
    }

    /** First frame rendered. */
    default void b() {
    }
}
