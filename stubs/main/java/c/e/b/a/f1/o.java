// Stand-in for ExoPlayer 2.11's DefaultBandwidthMeter (c.e.b.a.f1.o): a singleton that measures nothing.
package c.e.b.a.f1;

import android.content.Context;

import c.e.b.a.u0.a_2;

public class o {
    private static o singleton;

    protected o() {
    }

    /** Returns the shared instance (getSingletonInstance). */
    public static synchronized o j(Context context) {
        if (singleton == null) {
            singleton = new o();
        }
        return singleton;
    }

    /** Removes an event listener; nothing is registered here. */
    public void b(a_2 listener) {
    }
}
