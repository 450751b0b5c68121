// Stand-in for the ad SDK's wrapper around a full-screen content callback.
package c.e.b.b.e.a;

import c.e.b.b.a.m;

public class kn2 {
    private final m callback;

    public kn2(m callback) {
        this.callback = callback;
    }

    /** Reports the ad dismissed. */
    public void a() {
        if (callback != null) {
            callback.a();
        }
    }
}
