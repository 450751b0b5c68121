// Stand-in for Mp4Composer's GlFilter base class (c.d.a.f.a_2): no GL work; the renderer calls a(frameTimeMs) per frame.
package c.d.a.f;

public class a_2 {
    public a_2() {
    }

    /** Releases the filter's GL resources; nothing is held here. */
    public void d() {
    }

    /**
     * Called by the renderer for each frame with the frame's time in ms, before the frame would be
     * drawn. Does nothing in the base class; subclasses override it to set per-frame parameters.
     */
    public void a(long frameTimeMs) {
    }
}
