// Stand-in for ExoPlayer 2.11's Util (c.e.b.a.g1.a0): user agent, float constrain and device info string.
package c.e.b.a.g1;

import android.content.Context;
import android.os.Build;

public final class a0 {
    /** Device description used in log lines (device, model, manufacturer, SDK level). */
    public static final String e =
            Build.DEVICE + ", " + Build.MODEL + ", " + Build.MANUFACTURER + ", " + Build.VERSION.SDK_INT;

    private a0() {
    }

    /** The user agent; only the application name here, as nothing sends it. */
    public static String E(Context context, String applicationName) {
        return applicationName;
    }

    /** Constrains value to [min, max]. */
    public static float j(float value, float min, float max) {
        return Math.max(min, Math.min(value, max));
    }
}
