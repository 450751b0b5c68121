// Stand-in for the ad SDK's banner ad size (anchored adaptive width in dp).
package c.e.b.b.a;

import android.content.Context;

public final class g {
    /** The anchored adaptive banner size for the current orientation and the given width in dp. */
    public static g a(Context context, int widthDp) {
        return new g();
    }
}
