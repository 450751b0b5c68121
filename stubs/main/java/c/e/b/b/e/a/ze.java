// Stand-in for the ad SDK's wrapper around a native-ad loaded listener.
package c.e.b.b.e.a;

import c.e.b.b.a.d0.b_2;

public class ze {
    private final b_2.c_2 listener;

    public ze(b_2.c_2 listener) {
        this.listener = listener;
    }

    /** Hands a loaded ad to the wrapped listener. */
    public void a(b_2 ad) {
        listener.a(ad);
    }
}
