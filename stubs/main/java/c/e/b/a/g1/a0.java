// Stand-in for ExoPlayer 2.11's Util (c.e.b.a.g1.a0): user agent, float constrain and device info string.
package c.e.b.a.g1;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

public final class a0 {
    /** Device description used in log lines (device, model, manufacturer, SDK level). */
    public static final String e =
            Build.DEVICE + ", " + Build.MODEL + ", " + Build.MANUFACTURER + ", " + Build.VERSION.SDK_INT;

    private a0() {
    }

    /** Builds an ExoPlayer-style user agent: "name/version (Linux;Android release) ExoPlayerLib/2.11.2". */
    public static String E(Context context, String applicationName) {
        String versionName;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (Exception ex) {
            versionName = "?";
        }
        return applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE
                + ") ExoPlayerLib/2.11.2";
    }

    /** Constrains value to [min, max]. */
    public static float j(float value, float min, float max) {
        return Math.max(min, Math.min(value, max));
    }
}
