// Stand-in for the ad SDK's static helpers (initialise, request configuration, null check, logging, state check); no network.
package b.u;

import android.content.Context;
import android.util.Log;

public final class u {
    private static final String TAG = "Ads";

    private u() {
    }

    /** Initialises the ads SDK; completes at once by calling the listener with a status. */
    public static void U(Context context, c.e.b.b.a.a0.c_2 listener) {
        m(context, "context cannot be null");
        if (listener != null) {
            listener.a(new c.e.b.b.a.a0.b_2());
        }
    }

    /** Sets the global request configuration; the stand-in only checks it is not null. */
    public static void G0(c.e.b.b.a.r configuration) {
        m(configuration, "requestConfiguration cannot be null");
    }

    /** Null check: returns the object, or throws NullPointerException with the message. */
    public static <T> T m(T obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
        return obj;
    }

    /** State check: does nothing when true, throws IllegalStateException when false. */
    public static void r(boolean condition) {
        if (!condition) {
            throw new IllegalStateException();
        }
    }

    /** Logs an error. */
    public static void L2(String message, Throwable t) {
        Log.e(TAG, message, t);
    }

    /** Logs a warning. */
    public static void O2(String message, Throwable t) {
        Log.w(TAG, message, t);
    }

    /** Logs a warning about a failed remote call. */
    public static void T2(String message, Throwable t) {
        Log.w(TAG, message, t);
    }
}
