// Stand-in for the ad SDK's interstitial ad (no network): showing it reports it closed at once.
package c.e.b.b.e.a;

import android.app.Activity;
import android.os.RemoteException;

public class t8 extends c.e.b.b.a.v.c_2 {
    /** The interstitial's remote side, which holds the full-screen callback. */
    public final Remote b = new Remote();

    /** Shows the ad: nothing is drawn; the full-screen callback, if set, hears it dismissed. */
    @Override
    public void b(Activity activity) {
        if (b.callback != null) {
            b.callback.a();
        }
    }

    /** Stands in for the interstitial's remote side. */
    public static final class Remote {
        private kn2 callback;

        /** Sets the full-screen content callback. */
        public void P7(kn2 callback) throws RemoteException {
            this.callback = callback;
        }
    }
}
