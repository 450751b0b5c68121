// Stand-in for the ad SDK's native media content (no video: its controller reports no video content).
package c.e.b.b.e.a;

import c.e.b.b.a.t;

public class d_2 {
    private final t videoController = new t();

    /** The video controller. */
    public t a() {
        return videoController;
    }
}
