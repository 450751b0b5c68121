// Stand-in for the ad SDK's interstitial ad (no network): a load hands the callback a plain interstitial.
package c.e.b.b.a.v;

import android.app.Activity;
import android.content.Context;

import c.e.b.b.e.a.t8;

public abstract class c_2 {
    /** Loads an interstitial for the unit id; the callback gets the ad before this returns. */
    public static void a(Context context, String adUnitId, a_2 request, d loadCallback) {
        if (loadCallback != null) {
            loadCallback.b(new t8());
        }
    }

    /** Shows the ad over the activity. */
    public abstract void b(Activity activity);
}
